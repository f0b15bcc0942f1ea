/*
 * Holds a call's video availability and cast flag; setting availability also pushes the value to
 * the call's handle when a call is attached.
 */
package cip.sipcc;

/**
 * The video state of a call: whether and how video is available, and
 * whether the user was told that video runs through the computer.
 */
public class VideoHandle
{
    /**
     * The handle of a call that never had video.
     */
    public static final VideoHandle NULL_VIDEO_HANDLE = new VideoHandle(null);

    private final ObservedCall call;
    private int videoAvail = 0;
    private boolean castNotified = false;

    public VideoHandle(ObservedCall call)
    {
        this.call = call;
    }

    public ObservedCall getCall()
    {
        return call;
    }

    public int getVideoAvail()
    {
        return videoAvail;
    }

    public void setVideoAvail(int videoAvail)
    {
        this.videoAvail = videoAvail;
        if (call != null) {
            call.getHandle().setVideoAvail(videoAvail);
        }
    }

    public boolean isCastNotified()
    {
        return castNotified;
    }

    public void setCastNotified(boolean castNotified)
    {
        this.castNotified = castNotified;
    }
}

package cip.sipcc;

/**
 * The handler of one call state (StateHandler.map_state gives the handler of
 * a native state code).
 */
interface StateProcessor
{
    /**
     * Handles the call, an ObservedCall, entering the state.
     *
     * @return the handler's result code
     */
    int process(Object state);

    /**
     * Recomputes the softkeys of a call in this state after its capabilities
     * changed.
     */
    void processCallCapabilities(ObservedCall call);
}

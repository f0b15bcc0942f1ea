package cip.app;

/**
 * Service that shows or hides the busy indicator (the pacifier).
 */
public interface PacifierIF {

    void enablePacifier();

    void disablePacifier();
}

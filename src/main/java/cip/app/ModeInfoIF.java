/*
 * Callback that receives one batch of mode information for the focused screen. The paging figures
 * say which slice of the full item list is passed.
 */
package cip.app;

/**
 * Receives the mode information of the screen in focus: its title, prompt
 * and the visible items.
 */
public interface ModeInfoIF {

    /**
     * Hands over the mode information.
     * @param title the title text
     * @param prompt the prompt text
     * @param firstIndex the index of the first item given
     * @param count the number of items given
     * @param total the total number of items
     * @param items the items, null when there are none
     */
    void modeInfoRequest(String title, String prompt, int firstIndex, int count, int total, ModeInfoItemData[] items);

    /**
     * One item of the mode information.
     */
    public static class ModeInfoItemData {
        /**
         * The defaults keep every field non-null; the help index is kept as a string.
         */
        public String helpIndex = "0";
        public String name = "";
        public String value = "";
        public int type = 0;
    }
}

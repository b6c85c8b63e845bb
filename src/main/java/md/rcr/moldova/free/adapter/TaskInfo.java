/*
 * Holds the values for one task card: two drawable resource ids, one for the task image and one
 * for a second icon, plus the task text, a code string and the attempt count as a String. Fields
 * are set by the constructor or setters and returned unchanged.
 */
package md.rcr.moldova.free.adapter;

public class TaskInfo {
    /**
     * Both image fields are drawable resource ids, and TaskRecyclerAdapter swaps in a black image
     * for either one on its own if setting it throws.
     */
    private int iImageContent;
    private int iImageAuto;
    private String sContent;
    private String sCodeContent;
    private String sNumberAttempts;

    public TaskInfo() {
    }

    public TaskInfo(int iImageContent, int iImageAuto, String sContent, String sCodeContent, String sNumberAttempts) {
        this.iImageContent = iImageContent;
        this.iImageAuto = iImageAuto;
        this.sContent = sContent;
        this.sCodeContent = sCodeContent;
        this.sNumberAttempts = sNumberAttempts;
    }

    public int getImageContent() {
        return iImageContent;
    }

    public void setImageContent(int iImageContent) {
        this.iImageContent = iImageContent;
    }

    public int getImageAuto() {
        return iImageAuto;
    }

    public void setImageAuto(int iImageAuto) {
        this.iImageAuto = iImageAuto;
    }

    public String getContent() {
        return sContent;
    }

    public void setContent(String sContent) {
        this.sContent = sContent;
    }

    public String getCodeContent() {
        return sCodeContent;
    }

    public void setCodeContent(String sCodeContent) {
        this.sCodeContent = sCodeContent;
    }

    public String getNumberAttempts() {
        return sNumberAttempts;
    }

    public void setNumberAttempts(String sNumberAttempts) {
        this.sNumberAttempts = sNumberAttempts;
    }
}

/*
 * Mutable value object for one exam row: four ints that ExamRecyclerAdapter passes to
 * ImageView.setImageResource, and six strings it passes straight to TextView.setText. Values are
 * stored as given, with no checks, so a null string or an image id that fails to load only shows
 * up when the row is bound.
 */
package md.rcr.moldova.free.adapter;

public class ExamInfo {

    /**
     * The four iImage fields are drawable resource ids. When setting one throws, the adapter shows
     * R.drawable.black for that image only.
     */
    private int iImageContent;
    private int iImageAuto;
    private int iImageState;
    private int iImageTime;

    private String sContent;
    private String sCodeContent;
    private String sState;
    private String sTime;
    /**
     * The attempt count and limit are kept as text, so they are displayed verbatim and are never
     * parsed or compared here.
     */
    private String sNumberAttempts;
    private String sMaxLimit;


    /**
     * Leaves every int at 0 and every string null until the setters fill them in.
     */
    public ExamInfo(){
    }

    /**
     * Arguments are assigned by position. Swapping two of the int ids or two of the strings still
     * compiles, but the card then shows the wrong image or label.
     */
    public ExamInfo(int iImageContent, int iImageAuto, int iImageState, int iImageTime, String sContent,
                    String sCodeContent, String sState, String sTime, String sNumberAttempts, String sMaxLimit) {
        this.iImageContent     = iImageContent;
        this.iImageAuto        = iImageAuto;
        this.iImageState       = iImageState;
        this.iImageTime        = iImageTime;
        this.sContent          = sContent;
        this.sCodeContent      = sCodeContent;
        this.sState            = sState;
        this.sTime             = sTime;
        this.sNumberAttempts   = sNumberAttempts;
        this.sMaxLimit         = sMaxLimit;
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

    public int getImageState() {
        return iImageState;
    }

    public void setImageState(int iImageState) {
        this.iImageState = iImageState;
    }

    public int getImageTime() {
        return iImageTime;
    }

    public void setImageTime(int iImageTime) {
        this.iImageTime = iImageTime;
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

    public String getState() {
        return sState;
    }

    public void setState(String sState) {
        this.sState = sState;
    }

    public String getTime() {
        return sTime;
    }

    public void setTime(String sTime) {
        this.sTime = sTime;
    }

    public String getNumberAttempts() {
        return sNumberAttempts;
    }

    public void setNumberAttempts(String sNumberAttempts) {
        this.sNumberAttempts = sNumberAttempts;
    }

    public String getMaxLimit() {
        return sMaxLimit;
    }

    public void setMaxLimit(String sMaxLimit) {
        this.sMaxLimit = sMaxLimit;
    }
}

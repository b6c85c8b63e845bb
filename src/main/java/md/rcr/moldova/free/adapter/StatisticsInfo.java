/*
 * Mutable value object for one statistics row: an image resource id, a content title and code, and
 * three measures (passed, correct and wrong). Each measure is kept both as an int percentage and
 * as display text. The class computes nothing, so the int and the text of each pair match only if
 * the caller builds both from the same figures.
 */
package md.rcr.moldova.free.adapter;

public class StatisticsInfo {

    private int iImageContent;
    private String sContent;
    private String sCodeContent;

    /**
     * Each percent field is paired with a text field. Nothing here keeps the two in step or limits
     * the int to 0 to 100, so code that updates one must also update the other.
     */
    private int iPassedPercent;
    private String sPassedText;

    private int iCorrectPercent;
    private String sCorrectText;

    private int iWrongPercent;
    private String sWrongText;


    /**
     * Leaves every int at 0 and every string null until the setters are called.
     */
    public StatisticsInfo(){
    }

    /**
     * The nine arguments run as an id and two strings, then three int/String pairs. The three
     * percents are interchangeable by type, and so are the texts, so swapped arguments compile and
     * only show up as wrong values.
     */
    public StatisticsInfo(int iImageContent, String sContent, String sCodeContent, int iPassedPercent, String sPassedText, int iCorrectPercent,
                          String sCorrectText, int iWrongPercent, String sWrongText) {
        this.iImageContent  = iImageContent;
        this.sContent       = sContent;
        this.sCodeContent   = sCodeContent;
        this.iPassedPercent = iPassedPercent;
        this.sPassedText    = sPassedText;

        this.iCorrectPercent    = iCorrectPercent;
        this.sCorrectText       = sCorrectText;

        this.iWrongPercent  = iWrongPercent;
        this.sWrongText     = sWrongText;
    }

    public int getImageContent() {
        return iImageContent;
    }

    public void setImageContent(int iImageContent) {
        this.iImageContent = iImageContent;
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

    public int getPassedPercent() {
        return iPassedPercent;
    }

    public void setPassedPercent(int iPassedPercent) {
        this.iPassedPercent = iPassedPercent;
    }

    public String getPassedText() {
        return sPassedText;
    }

    public void setPassedText(String sPassedText) {
        this.sPassedText = sPassedText;
    }

    public int getCorrectPercent() {
        return iCorrectPercent;
    }

    public void setCorrectPercent(int iCorrectPercent) {
        this.iCorrectPercent = iCorrectPercent;
    }

    public String getCorrectText() {
        return sCorrectText;
    }

    public void setCorrectText(String sCorrectText) {
        this.sCorrectText = sCorrectText;
    }

    public int getWrongPercent() {
        return iWrongPercent;
    }

    public void setWrongPercent(int iWrongPercent) {
        this.iWrongPercent = iWrongPercent;
    }

    public String getWrongText() {
        return sWrongText;
    }

    public void setWrongText(String sWrongText) {
        this.sWrongText = sWrongText;
    }
}

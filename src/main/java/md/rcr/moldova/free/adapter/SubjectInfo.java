/*
 * Holds the values shown on one subject card: an image resource id for the subject's state, the
 * subject text, the attempt count and a subject code. Fields are written by the constructor or
 * setters and read back unchanged, and the attempt count is kept as a String and shown as given.
 */
package md.rcr.moldova.free.adapter;

public class SubjectInfo {
    /**
     * Drawable resource id, and SubjectRecyclerAdapter falls back to a black image if setting it
     * throws.
     */
    private int iImageStateSubject;
    private String sSubject;
    private String sNumberAttempts;
    private String sCodeSubject;

    public SubjectInfo() {
    }

    public SubjectInfo(int iImageStateSubject, String sSubject, String sNumberAttempts, String sCodeSubject) {
        this.iImageStateSubject = iImageStateSubject;
        this.sSubject = sSubject;
        this.sNumberAttempts = sNumberAttempts;
        this.sCodeSubject = sCodeSubject;
    }

    public int getImageStateSubject() {
        return iImageStateSubject;
    }

    public void setImageStateSubject(int iImageStateSubject) {
        this.iImageStateSubject = iImageStateSubject;
    }

    public String getSubject() {
        return sSubject;
    }

    public void setSubject(String sSubject) {
        this.sSubject = sSubject;
    }

    public String getNumberAttempts() {
        return sNumberAttempts;
    }

    public void setNumberAttempts(String sNumberAttempts) {
        this.sNumberAttempts = sNumberAttempts;
    }

    public String getCodeSubject() {
        return sCodeSubject;
    }

    public void setCodeSubject(String sCodeSubject) {
        this.sCodeSubject = sCodeSubject;
    }
}

/*
 * Mutable value object for one question row in StatDetailsRecyclerAdapter. The correct and wrong
 * counts are strings that the adapter both displays and parses with Integer.valueOf, so they must
 * hold decimal integers. A null or other text makes binding throw NumberFormatException.
 */
package md.rcr.moldova.free.adapter;

public class StatDetailsInfo {

    private String sNumberQuestion;
    private String sCorrect;
    private String sWrong;

    /**
     * The adapter treats 0 as a wrong last answer and any other value as a correct one, but only
     * when at least one of the counts is positive.
     */
    private int iLastAnswer;
    /**
     * A drawable resource id; if setting it throws, R.drawable.black is shown instead.
     */
    private int iImageState;


    public StatDetailsInfo(){
    }

    public StatDetailsInfo(String sNumberQuestion, String sCorrect, String sWrong, int iLastAnswer, int iImageState) {
        this.sNumberQuestion    = sNumberQuestion;
        this.sCorrect           = sCorrect;
        this.sWrong             = sWrong;
        this.iLastAnswer        = iLastAnswer;
        this.iImageState        = iImageState;
    }

    public String getNumberQuestion() {
        return sNumberQuestion;
    }

    public void setNumberQuestion(String sNumberQuestion) {
        this.sNumberQuestion = sNumberQuestion;
    }

    public String getCorrect() {
        return sCorrect;
    }

    public void setCorrect(String sCorrect) {
        this.sCorrect = sCorrect;
    }

    public String getWrong() {
        return sWrong;
    }

    public void setWrong(String sWrong) {
        this.sWrong = sWrong;
    }

    public int getLastAnswer() {
        return iLastAnswer;
    }

    public void setLastAnswer(int iLastAnswer) {
        this.iLastAnswer = iLastAnswer;
    }

    public int getImageState() {
        return iImageState;
    }

    public void setImageState(int iImageState) {
        this.iImageState = iImageState;
    }
}

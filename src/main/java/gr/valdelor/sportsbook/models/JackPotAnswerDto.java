/*
 * Holds one entry of a JackPotQuestionDto answer list: its text, column, id and a correct flag,
 * plus the user's answer text and a numeric user result. It builds its inherited mModelMap from
 * those fields.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JackPotAnswerDto extends BaseModelDto {
    String d;
    /**
     * cl, i and uc are primitive ints, so an unset value reads as 0 and cannot be told apart from
     * a real 0.
     */
    int cl;
    /**
     * c is read through isCorrect, not a get method, and defaults to false until setCorrect is
     * called.
     */
    boolean c;
    int i;
    int uc;
    /**
     * ud sits beside d: d backs getAnswer and ud backs getUserAnswer, so the offered text and the
     * user's text are held side by side.
     */
    String ud;

    public String getAnswer() {
        return d;
    }

    public int getColumn() {
        return cl;
    }

    public int getId() {
        return i;
    }

    public String getUserAnswer() {
        return ud;
    }

    public int getUserResult() {
        return uc;
    }

    @Override
    public void initModelMap() {

        if (mModelMap == null) {
            mModelMap = new HashMap<>();
        }

        try {
            // Map the fields by name, then initialise nested models and model lists
            mModelMap = AppUtils.toFieldMap(this);

            Iterator it = mModelMap.entrySet().iterator();

            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry) it.next();
                // Every field here is a String, int or boolean, so no value can be a BaseModelDto
                // or an ArrayList; neither branch matches, and only the field map is built.
                if ((pair.getValue() != null)
                        && (pair.getValue() instanceof BaseModelDto)) {
                    ((BaseModelDto) pair.getValue()).initModelMap();
                } else if ((pair.getValue() instanceof ArrayList)
                        && (pair.getValue() != null)) {
                    for (Object temp : (ArrayList) pair.getValue()) {
                        if (temp instanceof BaseModelDto) {
                            ((BaseModelDto) temp).initModelMap();
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    public boolean isCorrect() {
        return c;
    }

    public void setAnswer(String answer) {
        this.d = answer;
    }

    public void setColumn(int column) {
        this.cl = column;
    }

    public void setCorrect(boolean correct) {
        this.c = correct;
    }

    public void setId(int id) {
        this.i = id;
    }

    public void setUserAnswer(String userAnswer) {
        this.ud = userAnswer;
    }

    public void setUserResult(int userResult) {
        this.uc = userResult;
    }
}

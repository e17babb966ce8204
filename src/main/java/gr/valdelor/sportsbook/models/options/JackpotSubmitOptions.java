package gr.valdelor.sportsbook.models.options;

import java.util.TreeMap;

/**
 * Body of a jackpot submit (POST api/jackpot/submit/{jackpotId}): the chosen answer id of each
 * question, keyed by the question's index, under "a". One answer per question.
 */
public class JackpotSubmitOptions {
    private TreeMap<Integer, Integer> a = new TreeMap<>();

    public void addAnswer(int questionIndex, int answerId) {
        a.put(questionIndex, answerId);
    }

    public void removeAnswer(int questionIndex) {
        a.remove(questionIndex);
    }

    public TreeMap<Integer, Integer> getAnswers() {
        return a;
    }
}

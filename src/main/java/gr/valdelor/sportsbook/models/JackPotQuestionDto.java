/*
 * Holds one question: its id, its text in d and its answers as a list of JackPotAnswerDto.
 * initModelMap builds the inherited field map and then initialises each answer in that list.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JackPotQuestionDto extends BaseModelDto {
	/**
	 * If a is null, the list branch does not match and no answer is initialised; the question's
	 * own map is still built.
	 */
	ArrayList<JackPotAnswerDto> a;
	int i;
	String d;

	public ArrayList<JackPotAnswerDto> getAnswers() {
		return a;
	}

	public int getId() {
		return i;
	}

	public String getQuestion() {
		return d;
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
				if ((pair.getValue() != null)
						&& (pair.getValue() instanceof BaseModelDto)) {
					((BaseModelDto) pair.getValue()).initModelMap();
				} else if ((pair.getValue() instanceof ArrayList)
						&& (pair.getValue() != null)) {
					// Answers are visited in list order; a null element fails the instanceof test
					// and is passed over.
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

	public void setAnswers(ArrayList<JackPotAnswerDto> answers) {
		this.a = answers;
	}

	public void setId(int id) {
		this.i = id;
	}

	public void setQuestion(String question) {
		this.d = question;
	}
}

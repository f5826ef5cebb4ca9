/*
 * Declares submission calls, all returning ComResult.
 */
package brameza.core.IService;

import brameza.core.domain.ComResult;

public interface IQuestionAndFeedbackService {
    public ComResult submitQuestion(String question_des,String pictures,String userid);
    /**
     * Overloads the three-argument form, adding sno first and phoneno last.
     */
    public ComResult submitQuestion(String sno,String question_des,String pictures,String userid,String phoneno);
    public ComResult submitTel(String sno,String question_des,String pictures,String phoneno);
    /**
     * Same signature as submitTel.
     */
    public ComResult UpdatePhonePlus(String sno,String question_des,String pictures,String phoneno);

}

/*
 * Holds one row of graduate data as four strings, with plain getters and setters that do no checks
 * or conversion, so each value, null included, comes back exactly as it was set.
 */
package brameza.core.domain;

public class GraduatesPublic {
    private String Grade;
    private String Name;
    private String DnoAmt;
    private String CreTime;

    public String getGrade() {
        return Grade;
    }

    public void setGrade(String grade) {
        Grade = grade;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDnoAmt() {
        return DnoAmt;
    }

    public void setDnoAmt(String dnoAmt) {
        DnoAmt = dnoAmt;
    }

    public String getCreTime() {
        return CreTime;
    }

    public void setCreTime(String creTime) {
        CreTime = creTime;
    }


}

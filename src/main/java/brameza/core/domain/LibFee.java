/*
 * Holds one fee record as seven strings: identifiers, a subject, an amount, a creation date and
 * the reader it belongs to. The accessors copy values in and out with no parsing or checks, so the
 * fee stays text and a null passes through unchanged.
 */
package brameza.core.domain;

public class LibFee {
    private String Barcode;
    private String Id;
    private String Subject;
    /**
     * Stored as text, so any sum or comparison of fees needs parsing by the caller.
     */
    private String Fee;
    private String CreateDate;
    private String ReaderId;
    private String ReaderName;

    public String getBarcode() {
        return Barcode;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public String getFee() {
        return Fee;
    }

    public String getId() {
        return Id;
    }

    public String getReaderId() {
        return ReaderId;
    }

    public String getReaderName() {
        return ReaderName;
    }

    public String getSubject() {
        return Subject;
    }

    public void setBarcode(String barcode) {
        Barcode = barcode;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public void setFee(String fee) {
        Fee = fee;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setReaderId(String readerId) {
        ReaderId = readerId;
    }

    public void setReaderName(String readerName) {
        ReaderName = readerName;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }


}

package brameza.core.domain.newtrunk;

/**
 * GetCopyrightContact 返回，与 GetSignType 同形（success、msg、obj 为 SignTypeSub 列表）
 */
public class AboutUs extends SignType {
}

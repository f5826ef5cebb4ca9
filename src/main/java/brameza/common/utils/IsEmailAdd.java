package brameza.common.utils;

import java.util.regex.Pattern;

/**
 * 邮箱地址格式校验
 */
public class IsEmailAdd {

    private static final Pattern EMAIL = Pattern
            .compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    /**
     * @return 是合法的邮箱地址时返回true
     */
    public static boolean isNameAdressFormat(String email) {
        if (email == null) {
            return false;
        }
        return EMAIL.matcher(email.trim()).matches();
    }
}

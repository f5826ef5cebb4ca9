package brameza.common.utils;

import java.util.Random;

/**
 * 图形验证码工具
 */
public class CheckUtil {

    /** 验证码位数 */
    public static final int CHECK_NUM_LENGTH = 4;

    private static final Random RANDOM = new Random();

    /**
     * 生成随机数字验证码
     *
     * @return 每一位 0-9 的数字
     */
    public static int[] getCheckNum() {
        int[] nums = new int[CHECK_NUM_LENGTH];
        for (int i = 0; i < nums.length; i++) {
            nums[i] = RANDOM.nextInt(10);
        }
        return nums;
    }

    /**
     * 校验输入是否与验证码一致
     */
    public static boolean checkNum(String input, int[] nums) {
        if (input == null || nums == null || input.trim().length() != nums.length) {
            return false;
        }
        String s = input.trim();
        for (int i = 0; i < nums.length; i++) {
            if (s.charAt(i) - '0' != nums[i]) {
                return false;
            }
        }
        return true;
    }
}

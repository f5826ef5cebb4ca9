package com.app.module_base.utils.utils;

import java.util.Random;

public class RandomUtils {

    private static final Random random = new Random();

    /**
     * 10位随机数(首位不为0)，用作请求的magic
     */
    public static long getTenRandom() {
        return 1000000000L + (long) (random.nextDouble() * 9000000000L);
    }
}

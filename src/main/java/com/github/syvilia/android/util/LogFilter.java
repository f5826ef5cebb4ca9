package com.github.syvilia.android.util;

import android.text.TextUtils;

import java.security.InvalidParameterException;

/**
 * Default log filter implement
 *
 * <pre>
 *  Usages:
 *  3 LogFilters：
 *
 *   1. LevelFilter : a log filter with the level specified.
 *   2. ContentFilter : a log filter with the content specified.If you want to magnify a kind of log,you can use this filter.
 *   3. TagFilter : a log filter with the tag specified.
 *   </pre>
 */
public abstract class LogFilter {

    /**
     * 对日志的过滤器
     *
     * @param level   日志等级
     * @param tag     日志标签
     * @param content 日志内容
     * @return true 被过滤掉， false 没被过滤掉
     */
    public abstract boolean filter(Log.LEVEL level, String tag, String content);

    /**
     * TagFilter 标签过滤器
     *
     */
    public static class TagFilter extends LogFilter {
        private String tag = null;

        private TagFilter() {
            // Throwing here forces callers to use the constructor that takes an argument.
            throw new AssertionError();
        }

        public TagFilter(String tag) {
            this.tag = tag;
        }

        @Override
        public boolean filter(Log.LEVEL level, String tag, String content) {
            // A true result drops the log. An empty configured tag keeps everything. Otherwise the
            // tag must match exactly, including case.
            return !TextUtils.isEmpty(this.tag) && !this.tag.equals(tag);
        }
    }

    /**
     * ContentFilter 内容过滤器
     *
     */
    public static class ContentFilter extends LogFilter {

        private String msg = null;

        private ContentFilter() {
            throw new AssertionError();
        }

        public ContentFilter(String msg) {
            this.msg = msg;
        }

        @Override
        public boolean filter(Log.LEVEL level, String tag, String content) {
            // A log with a null level, an empty tag or empty content is always dropped, even when
            // msg is empty.
            if (level == null || TextUtils.isEmpty(tag) || TextUtils.isEmpty(content)) {
                return true;
            }

            // The log is kept if msg occurs in either the tag or the content. For example, msg
            // "net" keeps tag "network".
            if (!TextUtils.isEmpty(msg) && !tag.contains(msg) && !content.contains(msg)) {
                return true;
            }

            return false;
        }

    }

    /**
     * LevelFilter 日志等级过滤器
     *
     */
    public static class LevelFilter extends LogFilter {

        private Log.LEVEL level = null;

        /**
         * 低于设定等级的日志都会被过滤掉，不进行日志输出。
         *
         * @param level 过滤的最小日志级别
         */
        public LevelFilter(Log.LEVEL level) {

            if (level == null) {
                throw new InvalidParameterException("level is null or not valid.");
            }

            this.level = level;
        }

        private LevelFilter() {
            throw new AssertionError();
        }

        @Override
        public boolean filter(Log.LEVEL level, String tag, String content) {
            // Logs whose getLevel() is below the threshold are dropped, and equal or higher levels
            // pass. The level argument must not be null.
            return level.getLevel() < this.level.getLevel();
        }
    }

}

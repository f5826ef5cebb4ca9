package com.garbebex.sharkey.sdk;

/**
 * The wristband SDK's entry point, as the application holds it ({@code MyApplication.sharkeyFunc}).
 * Nothing in the built app calls into it; the SDK itself stays out of the build (see README).
 */
public interface ISharkeyFunc {
}

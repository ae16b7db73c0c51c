// Stand-in for the BJCA e-signing SDK (vendor AAR, not served): a plain local replacement written from this app's calls.
package cn.org.bjca.sdk.core.values;

/**
 * Signing service environment chosen with BJCASDK.setServerUrl. The stand-in has no server; it
 * only records the environment a certificate was issued in.
 */
public enum EnvType {
    /** 正式环境 */
    PUBLIC,
    /** 测试(集成)环境 */
    INTEGRATE
}

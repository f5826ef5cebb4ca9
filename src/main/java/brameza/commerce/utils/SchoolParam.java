/*
 * Fixed string keys for school branding and server address settings.
 */
package brameza.commerce.utils;

public interface SchoolParam {
    String logoName = "LogoName";
    String pushser = "pushser";
    String schoolName = "SchoolName";
    String schoolCode = "SchoolCode";
    String serverIP = "ServerIp";
    String port = "Port";
}

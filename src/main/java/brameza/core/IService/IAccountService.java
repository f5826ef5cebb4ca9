/*
 * Declares the account service calls; each returns a ComResult except GetMyPhoto, which returns an
 * Android Bitmap. Every parameter is a String except the boolean in setCanSendSms, and
 * GetLoginInfo takes none.
 */
package brameza.core.IService;

import android.graphics.Bitmap;

import brameza.core.domain.ComResult;

/**
 * 账户服务接口类
 */
public interface IAccountService {
    /**
     * The only method here whose result is a Bitmap rather than a ComResult.
     */
    public Bitmap GetMyPhoto(String sno, String part);
    public ComResult GetUser(String snoOrCardNo);
    public ComResult UpdateMyInfo(String sno, String part,String tel, String pwd, String height, String weight);
    public ComResult UpdateWxh(String sno, String part, String wxh);
    public ComResult GetMyPay(String cardno);
    public ComResult SignInByCode(String code,String ver,String type,String platformtype,String alias);
    /**
     * The longest of the three SignIn overloads. The other two, at the end of the interface, also
     * start with userid, cardno and part; the six-argument form drops longitude, latitude and
     * position but keeps signin_code.
     */
    public ComResult SignIn(String userid, String cardno, String part, String alias, String logintype, String longitude, String latitude, String position, String signin_code);
    public ComResult SignOut(String userid);
    public ComResult IsSignIn(String userid);
    public ComResult GetAppVer(String os, String part, String sno);
    /**
     * Takes the same first eight parameters as the nine-argument SignIn, but has no signin_code.
     */
    public ComResult SignInAndGetUser(String userid, String cardno, String part, String alias, String logintype, String longitude, String latitude, String position);

    public ComResult GetSmsPwd(String SduNo);
    //CAS登录
    public ComResult GetSnoByCasLogin(String cardno,String username, String pwd);
    //用户对接平台账号
    public ComResult ResUserToSer(String qq, String tel,String email,String wx,String snoOrCard,String name,String sdate);
    //用户对接平台信息
    public ComResult ResUserToXFB(String sno, String password, String type ,String openid);
    //打开和关闭用户的短信跟踪
    public ComResult setCanSendSms(String sdno,boolean cansend);
    public ComResult sendSms(String sno,String code);
    
    public ComResult GetSignTypeByCode(String code);

    public ComResult JaGetSno(String cno);
    public ComResult ZJU_Unfi(String ip, String username, String password);
    
    /**
     * Like SignInAndGetUser, except that Sign takes the second position and an extra Snoflag comes
     * last.
     */
    public ComResult SignInAndGetUserPlat(String userid, String Sign, String part, String alias, String logintype, String
    		longitude, String latitude, String position, String Snoflag);
    
    public ComResult VerifyAccount(String cardno, String pass);
    public ComResult GetLoginInfo();
    public ComResult SignIn(String userid, String cardno, String part);
    public ComResult SignIn(String userid, String cardno, String part, String alias, String logintype, String signin_code);
}

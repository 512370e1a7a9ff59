/*
 * A login-verification reply whose seven string fields are public and have no setters, so the code
 * that fills it writes the fields directly; the getters return them unchanged and toString lists
 * them all.
 */
package huawei.w3.selsavan.itravel.bean.apploginverify;

/**
 * 登录请求返回信息.
 */
public class AppLoginVerifyResponseBean {
    public String ResultCode;

    public String Description;

    public String LoginName;

    public String Lang;

    public String ServiceType;

    public String EnterpriseTrID;

    public String MemberID;


    public String getResultCode() {
        return ResultCode;
    }

    public String getDescription() {
        return Description;
    }

    public String getLoginName() {
        return LoginName;
    }

    public String getLang() {
        return Lang;
    }

    public String getServiceType() {
        return ServiceType;
    }

    public String getEnterpriseTrID() {
        return EnterpriseTrID;
    }

    public String getMemberID() {
        return MemberID;
    }


    @Override
    public String toString() {
        // Every field is printed in single quotes in declaration order, and a null field appears
        // as 'null' because string concatenation converts it.
        return "AppLoginVerifyResponseBean{" +
                "ResultCode='" + ResultCode + '\'' +
                ", Description='" + Description + '\'' +
                ", LoginName='" + LoginName + '\'' +
                ", Lang='" + Lang + '\'' +
                ", ServiceType='" + ServiceType + '\'' +
                ", EnterpriseTrID='" + EnterpriseTrID + '\'' +
                ", MemberID='" + MemberID + '\'' +
                '}';
    }
}

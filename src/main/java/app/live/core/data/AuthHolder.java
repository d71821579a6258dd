/*
 * Parses and holds the panel's login answer in a static, split into the service details and the
 * user's account state. A section missing from the JSON leaves its field null.
 */
package app.live.core.data;

import org.json.JSONObject;

/** The account that the panel answered at the last login. */
public class AuthHolder {
    public static AuthInfo authInfo;

    public static class AuthInfo {
        public Service service;
        public User user;

        public static AuthInfo fromJson(JSONObject json) {
            AuthInfo info = new AuthInfo();
            JSONObject service = json.optJSONObject("service");
            if (service != null) {
                info.service = new Service();
                info.service.name = service.optString("name");
                info.service.reseller = service.optString("reseller");
                // A missing type reads as 0, which is not the demo value 1.
                info.service.type = service.optInt("type");
                info.service.telephone = service.optString("telephone");
                info.service.website = service.optString("website");
            }
            JSONObject user = json.optJSONObject("user");
            if (user != null) {
                info.user = new User();
                // Unlike the other fields, a missing user name stays null instead of becoming an
                // empty string.
                info.user.user_name = user.optString("user_name", null);
                // A missing status reads as 0, which means disabled.
                info.user.user_status = user.optInt("user_status");
                // A missing end time reads as 0, which means no limit.
                info.user.EndTime = user.optLong("EndTime");
            }
            return info;
        }
    }

    public static class Service {
        public String name;
        public String reseller;
        /** 1 = demo */
        public int type;
        public String telephone;
        public String website;
    }

    public static class User {
        public String user_name;
        /** -1 registered, 0 disabled, else enabled */
        public int user_status;
        /** ms; 0 = no limit */
        public long EndTime;
    }
}

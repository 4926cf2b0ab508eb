/*
 * Groups fixed values for the SDK: a base address per deployment tier for the consumer and
 * authorization services, relative request paths with brace placeholders, access scope strings and
 * numeric server error codes. Environment ties each tier to one consumer base and one
 * authorization base, so choosing a tier selects both. Every member is static and final or an enum
 * constant, so nothing here holds changing state or makes a call.
 */
package com.bradara.mps.sdk;

/**
 * Describes MPS SDK API
 */
public final class MPSApi {

    /**
     * An absolute address with a fragment, unlike the relative paths below, so it is used as is
     * and not joined to a tier base.
     */
    public static final String TERMS_AND_CONDITIONS_URL = "http://www.sportsbody.example/termsconditions.html#jprint";

    /**
     * A private constructor keeps this holder of constants from being instantiated.
     */
    private MPSApi() {
    }

    public static final class Consumer {

        /**
         * The base addresses have no trailing slash and every Url path starts with one, so joining
         * a base and a path gives exactly one separator.
         */
        public static final class Endpoint {

            public static final String INTEGRATION = "https://services-int.sportsbody.example";

            public static final String PRE_PRODUCTION = "https://services-pre.sportsbody.example";

            public static final String PRODUCTION = "https://services.sportsbody.example";
        }

        /**
         * Brace tokens such as {userId} and {identityProvider} must be replaced before a path is
         * sent. LINK_IDP and REMOVE_IDP share the id-providers/{userId} prefix, and REMOVE_IDP
         * adds the provider as a final segment.
         */
        public static final class Url {

            public static final String CREATE_IDP_USER = "/MobileConsumerService.svc/users/id-providers";

            public static final String CREATE_USER = "/MobileConsumerService.svc/users";

            public static final String LINK_IDP = "/MobileConsumerService.svc/users/id-providers/{userId}";

            public static final String REQUEST_NEW_PASSWORD = "/MobileConsumerService.svc/users/passwords/requests";

            public static final String RESEND_EMAIL = "/MobileConsumerService.svc/users/confirmations";

            public static final String RESET_PASSWORD = "/MobileConsumerService.svc/users/passwords/resets";

            public static final String TEAMS = "/MobileConsumerService.svc/teams";

            public static final String USER_PREFERENCES = "/MobileConsumerService.svc/users/{userId}/preferences";

            public static final String USER_PROFILE = "/MobileConsumerService.svc/users/{userId}";

            public static final String USER_SETTINGS = "/MobileConsumerService.svc/users/{userId}/settings";

            public static final String VALIDATE_EMAIL = "/MobileConsumerService.svc/users/validations";

            public static final String VALIDATE_IDP = "/MobileConsumerService.svc/users/id-providers/tokens";

            public static final String VALIDATE_USER = "/MobileConsumerService.svc/users/tokens";

            public static final String REMOVE_IDP = "/MobileConsumerService.svc/users/id-providers/{userId}/{identityProvider}";

        }

    }

    /**
     * Each constant pairs the Consumer and Authorization endpoints of the same tier, so a request
     * can never mix, for example, a pre-production consumer base with a production authorization
     * base.
     */
    public enum Environment {
        /**
         * Arguments go in constructor order, service base first and auth base second, which is the
         * reverse of the field declaration order below.
         */
        PRODUCTION(Consumer.Endpoint.PRODUCTION, Authorization.Endpoint.PRODUCTION),

        PRE_PRODUCTION(Consumer.Endpoint.PRE_PRODUCTION, Authorization.Endpoint.PRE_PRODUCTION),

        INTEGRATION(Consumer.Endpoint.INTEGRATION, Authorization.Endpoint.INTEGRATION);

        /**
         * The getters are package-private, so code outside this package can choose an Environment
         * but cannot read its addresses.
         */
        String getAuthEndpoint() {
            return authEndpoint;
        }

        String getServiceEndpoint() {
            return serviceEndpoint;
        }

        private String authEndpoint;

        private String serviceEndpoint;

        /**
         * Swapping these two parameters would silently send consumer calls to the authorization
         * host, because both are plain strings.
         */
        private Environment(String serviceEndpoint, String authEndpoint) {
            this.serviceEndpoint = serviceEndpoint;
            this.authEndpoint = authEndpoint;
        }
    }

    public static final class Authorization {

        public static final class Endpoint {

            public static final String INTEGRATION = "https://auth-int.sportsbody.example";

            public static final String PRE_PRODUCTION = "https://auth-pre.sportsbody.example";

            public static final String PRODUCTION = "https://auth.sportsbody.example";

        }

        public static final class Url {

            public static final String ACCESS_TOKEN = "/authorizationservice.svc/token";

            /**
             * The pieces are joined at compile time into a single constant. {0}, {1} and {2} are
             * positional placeholders for the client id, redirect URI and scope, in the style of
             * java.text.MessageFormat, and must be filled in that order.
             */
            public static final String AUTHORIZATION_CODE = "/authorizationservice.svc/authorize?response_type=code&client_id=" + "{0}" + "&redirect_uri="
                    + "{1}" + "&scope=" + "{2}";

        }

        public static final class Scope {

            /**
             * A comma-separated list of five scopes: users/read plus read and write for both
             * activity and application, matching GET_USER_PROFILE, GET_ACTIVITY, UPDATE_ACTIVITY,
             * GET_APPLICATION and UPDATE_APPLICATION. It leaves out LOGIN_USER, REGISTER_USER and
             * UPDATE_USER_PROFILE, so those scopes must be requested separately.
             */
            public static final String DEFAULT = "consumer.services.bradara.com/users/read,consumer.services.bradara.com/activity/read,"
                    + "consumer.services.bradara.com/activity/write,consumer.services.bradara.com/application/read,"
                    + "consumer.services.bradara.com/application/write";

            public static final String GET_ACTIVITY = "consumer.services.bradara.com/activity/read";

            public static final String GET_APPLICATION = "consumer.services.bradara.com/application/read";

            public static final String GET_USER_PROFILE = "consumer.services.bradara.com/users/read";

            public static final String LOGIN_USER = "consumer.services.bradara.com/users/validate";

            public static final String REGISTER_USER = "consumer.services.bradara.com/users/register";

            public static final String UPDATE_ACTIVITY = "consumer.services.bradara.com/activity/write";

            public static final String UPDATE_APPLICATION = "consumer.services.bradara.com/application/write";

            public static final String UPDATE_USER_PROFILE = "consumer.services.bradara.com/users/write";

        }

    }

    /**
     * The class is nested but not static. Its members are still reachable as MPSApi.Error.NAME
     * because they are compile-time constants. Inside MPSApi, an unqualified Error names this
     * class and not java.lang.Error.
     */
    public class Error {

        /**
         * The codes are not in numeric order. Together they cover every value from 0 to 70 once,
         * plus 401, so no two names share a value and a received code maps back to at most one
         * name.
         */
        public static final int ACCOUNT_IS_LINKED = 32;

        public static final int ACTIVATED_EMAIL = 18;

        public static final int COUNTRY_CODE_OVERFLOW = 50;

        public static final int EMAIL_EXIST = 8;

        public static final int EMAIL_NOT_VERIFIED = 6;

        public static final int EMAIL_OVERFLOW = 2;

        public static final int EMPTY_COUNTRY_CODE = 44;

        public static final int EMPTY_DOB = 43;

        public static final int EMPTY_EMAIL = 49;

        public static final int EMPTY_IDENTITY_PROVIDER = 26;

        public static final int EMPTY_NATIONALITY_CODE = 65;

        public static final int EMPTY_NEWSLETTER = 53;

        public static final int EMPTY_TERMS_CONDITIONS = 55;

        public static final int EMPTY_USER = 48;

        public static final int EMPTY_USER_DATA_FIELDS = 67;

        public static final int EUROPEAN_CLUB_OVERFLOW = 51;

        public static final int FACEBOOK_EXIST = 33;

        public static final int FACEBOOK_NOT_EXIST = 37;

        public static final int GOOGLE_EXIST = 34;

        public static final int GOOGLE_NOT_EXIST = 38;

        public static final int IDP_NOT_EXIST = 28;

        public static final int INTERNAL_ERROR = 0;

        public static final int INVALID_ARGUMENTS = 1;

        public static final int INVALID_CONFIRMATION_CODE = 17;

        public static final int INVALID_COUNTRY_CODE = 9;

        public static final int INVALID_DOB = 41;

        public static final int INVALID_EMAIL = 3;

        public static final int INVALID_EUROPEAN_CLUB = 52;

        public static final int INVALID_FACEBOOK_ACCOUNT = 24;

        public static final int INVALID_FIRST_LETTER = 21;

        public static final int INVALID_FIRST_NAME = 60;

        public static final int INVALID_GENDER = 59;

        public static final int INVALID_GOOGLE_ACCOUNT = 25;

        public static final int INVALID_IDENTITY_PROVIDER = 69;

        public static final int INVALID_IDP_ACCESS_TOKEN = 23;

        public static final int INVALID_IS_ACTIVE = 63;

        public static final int INVALID_LANGUAGE = 19;

        public static final int INVALID_LAST_NAME = 61;

        public static final int INVALID_LOGIN_METHOD = 27;

        public static final int INVALID_NATIONALITY_CODE = 64;

        public static final int INVALID_NATIONAL_TEAM = 20;

        public static final int INVALID_NEWSLETTER = 54;

        public static final int INVALID_NEW_PASSWORD = 31;

        public static final int INVALID_OPTIONS_PARAMETERS = 68;

        public static final int INVALID_PASSWORD = 5;

        public static final int INVALID_PREFERRED_LANGUAGE = 47;

        public static final int INVALID_PUBLIC_PROFILE = 66;

        public static final int INVALID_RESET_CODE = 30;

        public static final int INVALID_SCREEN_NAME = 62;

        public static final int INVALID_SEND_VERIFICATION = 58;

        public static final int INVALID_SUBSCRIPTIONS = 45;

        public static final int INVALID_TEAM_NAME = 46;

        public static final int INVALID_TERMS_AND_CONDITIONS = 56;

        public static final int INVALID_USER = 10;

        public static final int INVALID_USER_ID = 7;

        public static final int NOT_OVER_REGISTRATION_AGE = 42;

        public static final int NO_TEAMS_FOUND = 22;

        public static final int PASSWORD_OVERFLOW = 4;

        public static final int PASSWORD_UNDERFLOW = 12;

        public static final int REMOVE_IDENTITY_PROVIDERUSER = 70;

        public static final int TERMS_AND_CONDITIONS_NOT_COMPLIANT = 57;

        /**
         * This is the only code outside the 0 to 70 range.
         */
        public static final int UNAUTHORIZED_REQUEST = 401;

        public static final int USER_ALREADY_ACTIVATED = 13;

        public static final int USER_BLOCKED = 14;

        public static final int USER_EXPIRED = 29;

        public static final int USER_INACTIVE = 15;

        public static final int USER_NOT_FOUND = 11;

        public static final int USER_NOT_REGISTERED = 16;

        public static final int WINDOWS_LIVE_EXIST = 35;

        public static final int WINDOWS_LIVE_NOT_EXIST = 39;

        public static final int YAHOO_EXIST = 36;

        public static final int YAHOO_NOT_EXIST = 40;

    }

}

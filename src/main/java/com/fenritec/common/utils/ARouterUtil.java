/*
 * Gathers the route paths used with ARouter, plus a helper that starts a route. go turns a path
 * into a Postcard that the caller completes, for example by adding extras and navigating. The
 * nested classes group the paths by their first segment, which ARouter treats as the route group.
 * They also hold a few extra keys that are not paths.
 */
package com.fenritec.common.utils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

public class ARouterUtil {

    /**
     * Only builds the Postcard; nothing opens until the caller navigates with it, and the path
     * must equal the string a target was registered under.
     */
    public static Postcard go(String path){
        return ARouter.getInstance().build(path);
    }

    public static class Constant{
        /**
         * index
         */
        public static class Index{
            public static final String IndexActivity = "/index/index_activity";
            public static final String StudyActivity = "/index/StudyActivity";
            /**
             * These two values have no leading slash and are plain keys rather than route paths.
             */
            public static final String KEY = "index";
            public static final String KEYSTUDY = "study";
        }

        /**
         * main
         */
        public static class Main{
            /**
             * Paths here mix two naming styles, main_activity and ClassName forms, so callers must
             * use the exact string.
             */
            public static final String MainActivity = "/main/main_activity";
            public static final String WordlistActivity = "/main/WordlistActivity";
            public static final String TangshiActivity = "/main/TangshiActivity";
            public static final String GuessList = "/main/GuessListActivity";
            public static final String TangshiPlayActivity = "/main/TangshiPlayActivity";
            public static final String GuessPlay = "/main/GuessPlayActivity";
            public static final String XuexiehanziActivity = "/main/XuexiehanziActivity";
            public static final String VideoXiangxing = "/main/VideoXiangxingWebActivity";
            public static final String XiangxingWeb = "/main/XiangxingWebActivity";
            public static final String RuleActivity = "/main/RuleActivity";
            public static final String XuexiehanziPlayActivity = "/main/XuexiehanziPlayActivity";
        }

        /**
         * my
         */
        public static class My{
            public static final String MyMainActivity = "/my/mymain_activity";
            public static final String ShareActivity = "/my/share_activity";
            public static final String PrivateActivity = "/my/private_activity";
            public static final String LoginActivity = "/my/login_activity";
            public static final String ContactActivity = "/my/contact_activity";
        }

        /**
         * exercises
         */
        public static class Exercises{
            public static final String ExercisesActivity = "/exercises/ExercisesActivity";
        }

        /**
         * listen
         */
        public static class School{
            /**
             * Although the class is School, this path sits in the listen group.
             */
            public static final String SchoolActivity = "/listen/SchoolActivity";
        }

        /**
         * search
         */
        public static class Search{
            public static final String SearchActivity = "/search/search_activity";
        }

        /**
         * detail
         */
        public static class DETAIL{
            /**
             * FROM_SEARCH_KEY and KEY are plain keys, while the other three fields here are paths
             * in the detail group.
             */
            public static final String FROM_SEARCH_KEY = "fromSearch";
            public static final String KEY = "zi";
            public static final String DetailActivity = "/detail/detail_activity";
            public static final String IdiomActivity = "/detail/idiom_activity";
            public static final String CiZuActivity = "/detail/cizu_activity";
        }


        /**
         * splash
         */
        public static class Splash{
            public static final String SplashWordActivity = "/splash/splash_activity";
        }

        /**
         * Lottery
         */
        public static class Lottery{
            /**
             * The group segment here is capitalised as Lottery, and route matching compares the
             * exact string.
             */
            public static final String LotteryActivity = "/Lottery/LotteryActivity";
        }

        /**
         * RatPractise
         */
        public static class RatPractise{
            public static final String RatPractiseActivity = "/RatPractise/RatPractiseActivity";
        }
    }
}

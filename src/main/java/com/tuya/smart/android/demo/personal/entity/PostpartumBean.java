/*
 * Read-only tree that follows the service's JSON: a top-level result holding five topic objects,
 * each a GuideBean subtype with the same title and content fields. Only getters are defined, so
 * every value comes from parsing. A topic absent from the answer stays null, so readers must check
 * each one before use.
 */
package com.tuya.smart.android.demo.personal.entity;

/**
 * Answer of the postpartum guide service: for the mother's current day, one guide (title and text)
 * per topic: recovery, body changes, psychology, life and diet.
 */
public class PostpartumBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private RecoveryGuideEntityBean recoveryGuideEntity;
        private ChangeGuideEntityBean changeGuideEntity;
        private PsychologicGuideEntityBean psychologicGuideEntity;
        private LifeGuideEntityBean lifeGuideEntity;
        private DietaryGuideEntityBean dietaryGuideEntity;

        public RecoveryGuideEntityBean getRecoveryGuideEntity() {
            return recoveryGuideEntity;
        }

        public ChangeGuideEntityBean getChangeGuideEntity() {
            return changeGuideEntity;
        }

        public PsychologicGuideEntityBean getPsychologicGuideEntity() {
            return psychologicGuideEntity;
        }

        public LifeGuideEntityBean getLifeGuideEntity() {
            return lifeGuideEntity;
        }

        public DietaryGuideEntityBean getDietaryGuideEntity() {
            return dietaryGuideEntity;
        }

        /** A guide's title and text. */
        public static class GuideBean {
            private String title;
            private String content;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }
        }

        /**
         * These five subclasses add no fields, so all of them are read the same way through the
         * getters inherited from GuideBean.
         */
        public static class RecoveryGuideEntityBean extends GuideBean {
        }

        public static class ChangeGuideEntityBean extends GuideBean {
        }

        public static class PsychologicGuideEntityBean extends GuideBean {
        }

        public static class LifeGuideEntityBean extends GuideBean {
        }

        public static class DietaryGuideEntityBean extends GuideBean {
        }
    }
}

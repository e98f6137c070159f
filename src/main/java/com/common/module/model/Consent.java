/*
 * The texts are reached through getData().getAccount(). Each class has getters only, so the values
 * come from deserializing the consent server's answer. Any link of that chain may be null when the
 * answer lacks it, so a caller reads it step by step.
 */
package com.common.module.model;

/**
 * The consent server's texts for the ad consent dialog.
 */
public class Consent {

    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Middle level of the chain; it holds nothing but the account texts.
     */
    public static class Data {

        private Account account;

        public Account getAccount() {
            return account;
        }
    }

    /**
     * The dialog's texts. learnMore holds the section title and the link text separated by "#".
     */
    public static class Account {

        private String title;
        private String careData;
        private String askContinueData;
        private String description;
        private String learnMore;
        private String urlPp;
        private String button1;
        private String button2;
        private String button3;

        public String getTitle() {
            return title;
        }

        public String getCareData() {
            return careData;
        }

        public String getAskContinueData() {
            return askContinueData;
        }

        public String getDescription() {
            return description;
        }

        public String getLearnMore() {
            return learnMore;
        }

        public String getUrlPp() {
            return urlPp;
        }

        public String getButton1() {
            return button1;
        }

        public String getButton2() {
            return button2;
        }

        public String getButton3() {
            return button3;
        }
    }
}

/*
 * Models the service-centre response as a nested tree: data holds one contact block, a support
 * email, issue types, online-time lines and question-and-answer pairs. Every level is a plain
 * getter over a field Gson fills by key, so each field name is its JSON key. An absent key leaves
 * null for objects, strings and lists and 0 for ints. Nothing here validates or combines values,
 * so callers must check each list and nested bean for null before use.
 */
package com.quavizo.app.core.data.model.kefu;

import com.quavizo.app.core.data.model.BaseVo;

import java.util.List;

/**
 * The service centre: contacts, issue types and common questions.
 */
public class KefuInfoDataVo extends BaseVo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private JyKfBean jy_kf;
        private String ts_email;
        private List<TypeListBean> typeList;
        /**
         * One string per line, kept in response order with no parsing.
         */
        private List<String> online_time;
        private List<QuestionistBean> question_list;

        public JyKfBean getJy_kf() {
            return jy_kf;
        }

        public String getTs_email() {
            return ts_email;
        }

        public List<TypeListBean> getTypeList() {
            return typeList;
        }

        public List<String> getOnline_time() {
            return online_time;
        }

        public List<QuestionistBean> getQuestion_list() {
            return question_list;
        }

        public static class JyKfBean {
            private String vip_img;
            /**
             * An int flag rather than a boolean, so callers compare it with numbers.
             */
            private int is_yinxiao;
            /**
             * A raw int code; its values are not mapped to meanings here.
             */
            private int yinxiao_jump_type;
            private String yinxiao_url;
            /**
             * Contact values stay strings and may be null when the server omits them.
             */
            private String qq_num;
            private String wechat_url;
            private String wechat_id;

            public String getVip_img() {
                return vip_img;
            }

            public int getIs_yinxiao() {
                return is_yinxiao;
            }

            public int getYinxiao_jump_type() {
                return yinxiao_jump_type;
            }

            public String getYinxiao_url() {
                return yinxiao_url;
            }

            public String getQq_num() {
                return qq_num;
            }

            public String getWechat_url() {
                return wechat_url;
            }

            public String getWechat_id() {
                return wechat_id;
            }
        }

        public static class TypeListBean {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        public static class QuestionistBean {
            private String title;
            private String answer;

            public String getTitle() {
                return title;
            }

            public String getAnswer() {
                return answer;
            }
        }
    }
}

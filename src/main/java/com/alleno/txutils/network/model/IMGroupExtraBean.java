/*
 * Holds an IM group's extra payload as a plain data object: a type string plus a DataBean that
 * links patient, team, section and charge-doctor ids to one ConversationBean. Nothing here parses
 * or validates values. Each class only stores what its setters or other writers put in.
 * ConversationBean is also the payload type of TxCustomServiceManager.getConversationInfo, so the
 * same record is used both inside this wrapper and on its own. Int fields read 0 and String fields
 * read null until they are written, except remind_num.
 */
package com.alleno.txutils.network.model;

public class IMGroupExtraBean {

    /**
     * A free string that sits next to data. No set of allowed values is defined in this code.
     */
    private String type;
    /**
     * Stays null until setData is called, so a chain such as getData().getConversation() must
     * check both levels for null.
     */
    private DataBean data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Being a static nested class, it can be created without an outer IMGroupExtraBean instance.
     */
    public static class DataBean {

        /**
         * Ids here are strings, while ConversationBean stores its patient_id as an int, so
         * comparing the two needs a conversion.
         */
        private String patient_id;
        private String team_id;
        private String section_id;
        private String charge_doctor_id;
        private String patient_username;
        /**
         * The conversation attached to this group. It is null until set.
         */
        private ConversationBean conversation;

        public String getPatient_id() {
            return patient_id;
        }

        public void setPatient_id(String patient_id) {
            this.patient_id = patient_id;
        }

        public String getTeam_id() {
            return team_id;
        }

        public void setTeam_id(String team_id) {
            this.team_id = team_id;
        }

        public String getSection_id() {
            return section_id;
        }

        public void setSection_id(String section_id) {
            this.section_id = section_id;
        }

        public String getCharge_doctor_id() {
            return charge_doctor_id;
        }

        public void setCharge_doctor_id(String charge_doctor_id) {
            this.charge_doctor_id = charge_doctor_id;
        }

        public String getPatient_username() {
            return patient_username;
        }

        public void setPatient_username(String patient_username) {
            this.patient_username = patient_username;
        }

        public ConversationBean getConversation() {
            return conversation;
        }

        public void setConversation(ConversationBean conversation) {
            this.conversation = conversation;
        }

        /**
         * The conversation record. Times such as begin_time, last_send_time and
         * custom_first_send_time are kept as raw strings and are never parsed here.
         */
        public static class ConversationBean {

            /**
             * id, patient_id and server_id are ints, so an unset value reads as 0 rather than
             * null.
             */
            private int id;
            private int patient_id;
            private String patient_name;
            private String patient_username;
            private int server_id;
            private String server_username;
            private String session_id;
            private String group_id;
            private String queue_id;
            /**
             * status and the is_refund and is_evaluate flags are plain ints. This class defines no
             * constants or range for their values.
             */
            private int status;
            private String type;
            private String server_employee_id;
            private String order_no;
            private String begin_time;
            private String last_send_time;
            /**
             * default_message_num and left_message_num are independent fields. Nothing here keeps
             * left within default or decrements it as messages are sent.
             */
            private int default_message_num;
            private int left_message_num;
            private int is_refund;
            private String device_token;
            private int is_evaluate;
            private String server_dept_code;
            private String message_mode;
            /**
             * The custom_ counters, message_mode and server_dept_code have getters but no public
             * setters, so code outside the class can only read them after they are filled in by
             * other means.
             */
            private int custom_left_message_num;
            private int custom_default_message_num;
            private String custom_first_send_time;
            /**
             * Starts at 10 and has no setter, so getRemind_num returns 10 for any instance whose
             * field is not otherwise written.
             */
            private int remind_num = 10;

            public String getPatient_username() {
                return patient_username;
            }

            public void setPatient_username(String patient_username) {
                this.patient_username = patient_username;
            }

            public String getServer_username() {
                return server_username;
            }

            public void setServer_username(String server_username) {
                this.server_username = server_username;
            }

            public String getSession_id() {
                return session_id;
            }

            public void setSession_id(String session_id) {
                this.session_id = session_id;
            }

            public String getGroup_id() {
                return group_id;
            }

            public void setGroup_id(String group_id) {
                this.group_id = group_id;
            }

            public int getIs_evaluate() {
                return is_evaluate;
            }

            public void setIs_evaluate(int is_evaluate) {
                this.is_evaluate = is_evaluate;
            }

            public String getServer_employee_id() {
                return server_employee_id;
            }

            public void setServer_employee_id(String server_employee_id) {
                this.server_employee_id = server_employee_id;
            }

            /**
             * id is a numeric key separate from the string session_id and group_id fields. Setting
             * one does not change the others.
             */
            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getPatient_id() {
                return patient_id;
            }

            public void setPatient_id(int patient_id) {
                this.patient_id = patient_id;
            }

            public String getPatient_name() {
                return patient_name;
            }

            public void setPatient_name(String patient_name) {
                this.patient_name = patient_name;
            }

            public int getServer_id() {
                return server_id;
            }

            public void setServer_id(int server_id) {
                this.server_id = server_id;
            }

            public String getQueue_id() {
                return queue_id;
            }

            public void setQueue_id(String queue_id) {
                this.queue_id = queue_id;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getOrder_no() {
                return order_no;
            }

            public void setOrder_no(String order_no) {
                this.order_no = order_no;
            }

            public String getBegin_time() {
                return begin_time;
            }

            public void setBegin_time(String begin_time) {
                this.begin_time = begin_time;
            }

            public String getLast_send_time() {
                return last_send_time;
            }

            public void setLast_send_time(String last_send_time) {
                this.last_send_time = last_send_time;
            }

            public int getDefault_message_num() {
                return default_message_num;
            }

            public void setDefault_message_num(int default_message_num) {
                this.default_message_num = default_message_num;
            }

            public int getLeft_message_num() {
                return left_message_num;
            }

            public void setLeft_message_num(int left_message_num) {
                this.left_message_num = left_message_num;
            }

            public int getIs_refund() {
                return is_refund;
            }

            public void setIs_refund(int is_refund) {
                this.is_refund = is_refund;
            }

            public String getDevice_token() {
                return device_token;
            }

            public void setDevice_token(String device_token) {
                this.device_token = device_token;
            }

            public int getCustom_default_message_num() {
                return custom_default_message_num;
            }

            public int getCustom_left_message_num() {
                return custom_left_message_num;
            }

            public String getMessage_mode() {
                return message_mode;
            }

            public String getServer_dept_code() {
                return server_dept_code;
            }

            public int getRemind_num() {
                return remind_num;
            }

            public String getCustom_first_send_time() {
                return custom_first_send_time;
            }

            /**
             * This is the only setter in the class that returns this, so it can be chained, as in
             * bean.setCustom_first_send_time(t).getRemind_num().
             */
            public ConversationBean setCustom_first_send_time(String custom_first_send_time) {
                this.custom_first_send_time = custom_first_send_time;
                return this;
            }
        }
    }
}

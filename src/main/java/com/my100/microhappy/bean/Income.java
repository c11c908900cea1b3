/*
 * Holds one income log entry with a getter and setter for each field. The fields are log, ad and
 * user ids, a change value, a change time, a frozen money amount and a total integral.
 */
package com.my100.microhappy.bean;

public class Income {
   private String log_id;
   private String adid;
   private String user_id;
   /**
    * ch_value and total_integral are doubles and read 0.0 when unset, while frozen_money is a
    * string and reads null.
    */
   private double ch_value;
   private String change_time;
   private String frozen_money;
   private double total_integral;
   
	public double getTotal_integral() {
	return total_integral;
}
public void setTotal_integral(double total_integral) {
	this.total_integral = total_integral;
}
	public String getFrozen_money() {
	return frozen_money;
}
public void setFrozen_money(String frozen_money) {
	this.frozen_money = frozen_money;
}
	public String getLog_id() {
	return log_id;
}
public void setLog_id(String log_id) {
	this.log_id = log_id;
}
	public String getAdid() {
	return adid;
}
public void setAdid(String adid) {
	this.adid = adid;
}
	public String getUser_id() {
	return user_id;
}
public void setUser_id(String user_id) {
	this.user_id = user_id;
}
	public double getCh_value() {
	return ch_value;
}
public void setCh_value(double ch_value) {
	this.ch_value = ch_value;
}
	public String getChange_time() {
	return change_time;
}
public void setChange_time(String change_time) {
	this.change_time = change_time;
}
	

}

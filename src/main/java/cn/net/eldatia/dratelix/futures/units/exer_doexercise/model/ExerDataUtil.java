/*
 * Stores exercise session data under the local data node l.<appkey>.exer through Pdu.dp, behind
 * one lazily created shared instance. Every getter and setter except clear first calls check.
 * check writes an exer object with empty rtData and questionsData whenever that node reads as an
 * empty string, so the getters' chained getJSONObject("exer") lookups find an object.
 */
package cn.net.eldatia.dratelix.futures.units.exer_doexercise.model;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ExerDataUtil {
	public static String TAG = "ExerDataUtil";
	private String exerPath;
	private static ExerDataUtil exer = null;
	private JSONObject lJsonObj;
	private ExerDataUtil () {
		exerPath = "l." + Pdu.app.getAppkey()+".exer";
		check();
	}
	

	/**
	 * Double-checked creation: the lock is taken only while no instance exists yet.
	 */
	public static ExerDataUtil getInstance() {
		if(exer==null) {
			synchronized (ExerDataUtil.class) {
				if(exer==null) {
					exer = new ExerDataUtil();
				}
			}
        }
		return exer;
	}
	
	// 获取本地数据对象
		private JSONObject getLocalObj() {
			lJsonObj = Pdu.dp.getJsonObject("l." + Pdu.app.getAppkey());
			return lJsonObj;
		}
		
	/**
	 * 获取RtData中的数据 
	 * @return JSONObject
	 */
	public JSONObject getRtData() {
		 check();
		 lJsonObj=getLocalObj();
		 JSONObject rtData=lJsonObj.getJSONObject("exer").getJSONObject("rtData");
		 return rtData;
	}
	
	public String getQuestionData() {
		check();
		lJsonObj=getLocalObj();
		String data=lJsonObj.getJSONObject("exer").getString("questionsData");
		return data;
	}
	
	/**
	 * rtData中的数据
	 * @param rt
	 */
	public void setRtData(String rt){
		check();
		Pdu.dp.set(exerPath+".rtData", rt);
	}
	
	public void  setQuestionData(String data){
		check();
		Pdu.dp.set(exerPath+".questionsData",data);
	}
	
	public void clear(){
		// Empties only rtData; questionsData is left as it was.
		Pdu.dp.set(exerPath+".rtData", "");
	}
	
	public void check() {
		lJsonObj = Pdu.dp.getJsonObject("l."+Pdu.app.getAppkey());
		//如果exer为空初始化exer
		if(JsonUtil.getJsonData(lJsonObj,"exer").equals("")){
			Map<String,Object>  map=new  HashMap<String, Object>();
			map.put("rtData","");
			map.put("questionsData", "");
			Pdu.dp.set(exerPath, new JSONObject(map));
		}
	}
}

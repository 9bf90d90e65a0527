/*
 * Turns arrays inside a wrapped JSON object into lists of per-element maps. Each build method
 * reads the array stored under the given key, makes one map per element from the requested field
 * names, and appends it to a shared list that the getters return. Three methods fill the string
 * list and one fills the array list. A failure returns false, but maps added before the failure
 * stay in the list.
 */
package com.tortevan.parser;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParcer {
	
	/**
	 * Every build method reads from this object, so it must be set before any build call.
	 */
	JSONObject J_ARRAY = null;
	JSONArray elements = null;
	/**
	 * Records are kept across calls, so building two keys in a row gives one combined list.
	 */
	ArrayList<HashMap<String, String>> fillData = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, JSONArray>> ImgVidCup = new ArrayList<HashMap<String, JSONArray>>();
	
	public JsonParcer(JSONObject J_ARRAY){
		this.J_ARRAY=J_ARRAY;
	}
	
	public boolean buildJSONHashMap(String key_JSON, String[] campos){
		// Flag ciclo
		boolean resultado=false;
		
		try {
			// A missing key or a non-array value throws here, so false is returned with fillData
			// unchanged.
			elements = J_ARRAY.getJSONArray(key_JSON);
		} catch (JSONException e) {
			e.printStackTrace();
			return resultado;
		}
		
		for (int i=0;i<elements.length();i++) {
		       try {
		        HashMap<String, String> map = new HashMap<String, String>();
		        String strCampo = "";
		        for(int c=0; c<campos.length; c++){
	        		strCampo = campos[c];
	        		String valor = elements.getJSONObject(i).getString(strCampo);
	        		map.put(strCampo, valor);
	        	}
	                
		        fillData.add(map);
		       }catch (Exception e) {
		        Log.e("Error", e.toString());
		        return resultado;
		       }
		      
		      }
		resultado=true;
		return resultado;
	}
	
	public boolean buildJSONHashMapRegistros(String key_JSON, String[] campos){
		// Flag ciclo
		boolean resultado=false;
		
		try {
			elements = J_ARRAY.getJSONArray(key_JSON);
		} catch (JSONException e) {
			e.printStackTrace();
			return resultado;
		}
		
		for (int i=0;i<elements.length();i++) {
		       try {
		        HashMap<String, String> map = new HashMap<String, String>();
		        for(int c=0; c<campos.length; c++){
		        	
	        		map.put(campos[c], elements.getJSONObject(i).getString(campos[c]));
	        	}	                
		        fillData.add(map);
		       }
		       catch (JSONException e) {
		        e.printStackTrace();
		        return resultado;
		       }
		      
		      }
		resultado=true;
		return resultado;
	}
	
	
	public boolean buildJSONHashMap_MODIFICADOS_ELIMANADOS(String key_JSON, String[] campos){
		// Flag ciclo
		boolean resultado=false;
		
		try {
			// Replacing the list drops records from earlier calls, so afterwards the list holds
			// only this key's records.
			fillData = new ArrayList<HashMap<String, String>>();
			elements = J_ARRAY.getJSONArray(key_JSON);
		} catch (JSONException e) {
			e.printStackTrace();
			return resultado;
		}
		
		for (int i=0;i<elements.length();i++) {
		       try {
		        HashMap<String, String> map = new HashMap<String, String>();
		        for(int c=0; c<campos.length; c++){
		        	
	        		// Uses get and toString, so a field of any JSON type is stored as its text
	        		// form.
	        		map.put(campos[c], elements.getJSONObject(i).get(campos[c]).toString());
	        	}	                
		        fillData.add(map);
		       }
		       catch (JSONException e) {
		        e.printStackTrace();
		        return resultado;
		       }
		      
		      }
		resultado=true;
		return resultado;
	}
	
	public boolean buildJSONHashMapArrays(String key_JSON, String[] campos){
		// Flag ciclo
		boolean resultado=false;
		
		try {
			elements = J_ARRAY.getJSONArray(key_JSON);
		} catch (JSONException e) {
			e.printStackTrace();
			return resultado;
		}
		
		for (int i=0;i<elements.length();i++) {
		       try {
		        HashMap<String, JSONArray> map = new HashMap<String, JSONArray>();
		        for(int c=0; c<campos.length; c++){
		        	
	        		// Each requested field must itself be an array. The results go to ImgVidCup,
	        		// not fillData.
	        		map.put(campos[c], elements.getJSONObject(i).getJSONArray(campos[c]));
	        	}	                
		        ImgVidCup.add(map);
		       }
		       catch (JSONException e) {
		        e.printStackTrace();
		        return resultado;
		       }
		      
		      }
		resultado = true;
		return resultado;
	}
	
	
	public ArrayList<HashMap<String, String>> getArrayList(){
	    // Returns the field itself, so later build calls change what the caller holds, unless the
	    // list was replaced.
	    return fillData;
	}
	public ArrayList<HashMap<String, JSONArray>> getJsonArray(){
	    return ImgVidCup;
	}

}

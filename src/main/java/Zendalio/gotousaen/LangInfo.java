/*
 * Holds one entry: a numeric ID with its English and Chinese text.
 */
package Zendalio.gotousaen;

public class LangInfo {
	public int ID;
	public String English;
	public String Chinese;
	
	public LangInfo(int id,String english,String chinese){
		ID = id;
		English = english;
		Chinese = chinese;
	}
}

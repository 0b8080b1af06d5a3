package Zendalio.gotousaen;

/**
 * One entry holding a numeric ID with its English and Chinese text.
 */
public class LangInfo {
	public int ID;
	public String English;
	public String Chinese;
	
	public LangInfo(int idn,String n1,String n2){
		ID = idn;
		English = n1;
		Chinese = n2;
	}
}

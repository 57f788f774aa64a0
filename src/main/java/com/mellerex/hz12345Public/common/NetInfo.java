/*
 * Holds the server host and port and the relative paths of the web pages the app opens, each path
 * formed as "/12345_" followed by SERVICE. The paths are joined once when the class is
 * initialised, so assigning a new SERVICE later leaves CONSULT, COMPLAIN and the other paths
 * unchanged. The scheme, host and port are kept as separate pieces rather than one base address.
 */
package com.mellerex.hz12345Public.common;

public class NetInfo {
	
	
	public static String PORT = "80";
	public static String HOST = "12345.huizhou.gov.cn";
	 
	public static final String HTTP_HEAD = "http://";


	public static String SERVICE = "publicAppWeb";

	/**
	 * Paths ending in "?" or "&" can take more query parameters appended directly. CONSULT,
	 * SUGGEST, PRAISE and HELP point at the same page and differ only in type (0, 4, 5 and 9).
	 */
	public static String CONSULT = "/12345_"+SERVICE+"/order/toEdit.do?model=1&type=0&";
	
	public static String COMPLAIN = "/12345_"+SERVICE+"/order/toTsOrder.do?";
	public static String REPORT = "/12345_"+SERVICE+"/order/toJbOrder.do?";
	public static String SUGGEST = "/12345_"+SERVICE+"/order/toEdit.do?model=1&type=4&";
	public static String PRAISE = "/12345_"+SERVICE+"/order/toEdit.do?model=1&type=5&";
    public static String HELP = "/12345_"+SERVICE+"/order/toEdit.do?model=1&type=9&";

	public static String HOTFOCUS = "/12345_"+SERVICE+"/notice/toNotice.do";
	public static String COMMONPROBLEM = "/12345_"+SERVICE+"/item/catalogList.do";
	public static String KNOWLEDGESEARCH = "/12345_"+SERVICE+"/itemSearch/showzhk.do";

	public static String MYAPPEAL = "/12345_"+SERVICE+"/order/myAppeal.do?";
	public static String PROGRESSQUERY = "/12345_"+SERVICE+"/order/toJdSearch.do?";
    public static String LOGIN = "/12345_"+SERVICE+"/bind/register.do?";
    public static String UNBIND = "/12345_"+SERVICE+"/bind/cancel.do?";
    public static String BINDED = "/12345_"+SERVICE+"/bind/toRegister.do?";
    /**
     * This path spells out the service name itself, so changing SERVICE does not affect it.
     */
    public static String TEST_HTML = "/12345_publicAppWeb/order/toEdit.do?type=1&model=31";
    
    public static String servicePath = "/12345_"+SERVICE+"/order";
    
	/**
	 * PROJECTNAME is the first segment of the paths above without its leading slash.
	 */
	public static final String PROJECTNAME = "12345_"+SERVICE;
	
    public static final String UPDATERELEALEPATH = "updatefile";
	
	public static final String UPDATEFILENAME = "update.xml";

}

/*
 * Process-wide static state shared between screens: the current test, its result text, the local
 * name and the analytics flag.
 */
package name.wwd.various;

import name.wwd.various.base.entity.Various;

public class Constants {
	
	public static final String SERVER = "";
	
	//Key
	public static final String VARIOUS_NAME = "VARIOUS_NAME"; 
    
    public static String RESULT = "";
    
    public static String localVariousName = null;
    
	//全局变量,用来存储当前测试的数据
	public static Various various = null;

	//是否使用友盟来统计数据
	public static boolean isUmeng = true;
}

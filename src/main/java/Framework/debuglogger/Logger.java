package Framework.debuglogger;

import java.io.File;

/**
 * Facade over a DebugLoggerInterface loaded by reflection. Without one, every log call does
 * nothing and still returns true.
 */
public class Logger
{

	private static DebugLoggerInterface traceManager;
	
	private  static String onlyClassName;
	private  static String onlyJarName;
	private  static String classExt= ".class";
	private  static String jarExt= ".jar";
	private final static String DEBUGLOGGER_PACKAGE = "debuglog.";
	private final static String debuglog_str = "DebugLog";
	private static int count=0;	
	private static  Logger logger = null;
	  private static boolean debugLogJarFound = false;
	
	
	
  private Logger ()
    {

    }

/**
* Returns <code>Logger</code> object.
* @return <code>Logger</code> object
*/
	public static  Logger getInstance()
	{
		// The scan repeats until one class loads. After that count is non-zero and it never runs
		// again, but while nothing has loaded, every call lists both directories anew.
		if(traceManager == null && count == 0){
		 		 	 File dirFile = new File(System.getProperty( "user.dir" ) + File.separator + debuglog_str);	
	                 File jarDir = new File(System.getProperty( "user.dir" ));
	                 String fileNames [] = dirFile.list();
	                 String jarNames[]  = jarDir.list();
	     
	                 
	                 for(int j=0; jarNames != null && j<jarNames.length; j++)
	                 {
	                    // Classes are loaded only when DebugLog.jar sits in the working directory.
	                    // The flag is static and stays set once found.
	                    if (jarNames[j].equalsIgnoreCase(debuglog_str+jarExt))
	                        { 
	                            debugLogJarFound = true;
	                        }
	                 }
	                 
	                 for(int i=0;fileNames != null && i<fileNames.length;i++)
	                 {	                     
		             // Entries without ".class" are skipped. For "Foo.class" this loads
		             // "debuglog.Foo".
		             if (fileNames[i].indexOf(classExt) == -1)
		                 continue;
		             onlyClassName = fileNames[i].substring(0,fileNames[i].indexOf(classExt));		             
	                  
                     try
	                 {
	                     if(debugLogJarFound)
	                     {
			    		// Every class that loads replaces the previous one, so the last loadable
			    		// entry in the listing wins.
			    		traceManager = (DebugLoggerInterface ) Class.forName(DEBUGLOGGER_PACKAGE+onlyClassName).newInstance();
			    		count++; 
	                     }			    		
					 }
					 catch(Exception ex)
					 {
					   ex.printStackTrace();
					 }
				} 
			    
				if(logger==null) logger= new Logger();  	
			}
			return logger;	
	}

/**
	* Log the message delared in String
	* @param msg message to log
  * @param category module the message belongs to
  * @param severity severity of the message
	*/
        public boolean log(String msg, String category, String severity)
        {
            	  if(traceManager != null && traceManager.isFeatureEnable())
                          traceManager.log(msg, category, severity);
		  return true;
          }

         public boolean log(char[] msg, String category, String severity)
         {
           if(traceManager != null && traceManager.isFeatureEnable())
               traceManager.log(msg, category, severity);
           return true;
         }

           public boolean log(byte[] msg, String category, String severity)
           {
             if(traceManager != null && traceManager.isFeatureEnable())
                traceManager.log(msg, category, severity);
             return true;
           }

	
	/**
	* Log the message delared in the Throwable object and displays the traces
	* @param exp Throwable to log
  * @param category module the message belongs to
  * @param severity severity of the message
	*/
  public boolean log(Throwable exp, String category, String severity)
	{
          	if(traceManager != null && traceManager.isFeatureEnable())
                traceManager.log(exp, category, severity);
		return true;
	}
	
/**
	* Log the Object delared 
	* @param obj object to log
  * @param category type of the object
	*/  
	public boolean logObject(Object obj, String category)
	{
          	if(traceManager != null && traceManager.isFeatureEnable())
                traceManager.logObject(obj, category);
		return true;
	}	
}

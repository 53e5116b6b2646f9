/*
 * Maps help keys to help page names, read lazily from HelpContext.properties in the working
 * directory, and returns msmHELP.htm when a key is missing or blank.
 */
package Utils;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public class HelpContextResourse 
{
    private static Properties prop = null;
    
    private static void loadResource()
    {
        prop = new Properties();
        
        String workingDir = "." + File.separator;
        
        // A missing or unreadable file leaves prop empty, so every key falls back.
        try (FileInputStream in = new FileInputStream(workingDir+"HelpContext.properties"))
        {
            prop.load(in);
        }
        catch (Exception ex)
        {
        }
    }
    
    public static String getHelpPageName(String key)
    {
        if (prop == null) loadResource();
        String l_strValue = prop.getProperty(key);
        if(l_strValue == null || l_strValue.trim().length() == 0)
            l_strValue = "msmHELP.htm";
        return l_strValue.trim();
    }    
}

package Utils;

import GUI.VivaldiStartupDialog;

import Services.CommonConstants;

import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.util.Locale;
import java.util.Properties;

import javax.swing.ImageIcon;

public class Resource 
{
    private static Properties prop = null;
    
    public static String getString(String key)
    {
        if (prop == null)
        {
            loadResource("resource" + VivaldiStartupDialog.OEM_TYPE + ".ini");
        }
        return prop.getProperty(key);
    }
    
    public static String getString(String key,String defaultValue)
    {
        if (prop == null)
        {
            loadResource("resource" + VivaldiStartupDialog.OEM_TYPE + ".ini");
        }
        return prop.getProperty(key,defaultValue);
    }    
    
    public static ImageIcon getImage(String key)
    {
        String fileName = getString(key);
        if(fileName == null)    return null;
        return new ImageIcon(
            Toolkit.getDefaultToolkit().getImage(
                ClassLoader.getSystemResource(fileName)));
    }
    
    public static ImageIcon getImage(String key,String defaultValue)
    {
        String fileName = getString(key,defaultValue);
        if(fileName == null)    return null;
        return new ImageIcon(
            Toolkit.getDefaultToolkit().getImage(
                ClassLoader.getSystemResource(fileName)));
    }    
    
    
   public static String zeroTrim(byte[] buf)
    {
        // return the string represented by the buffer, but terminated at first
        // '\u0000' found in the buffer.
        //
        String str;
        if(buf!=null&&buf.length>0) {
            str=new String(buf);
            if(str!=null&&str.length()>0) {
                for(int i=0;i<str.length();i++) {
                    if (str.charAt(i)=='\u0000') return str.substring(0, i+1).trim();
                }
            } else {
                return "";
            }
            return str.trim();
        } else {
            return "";
        }
    }    
    
    public static boolean isLocaleSupportedForOEM() {
        Locale defaultLocale=Locale.getDefault();
        
        if(VivaldiStartupDialog.OEM_TYPE==CommonConstants.OEM_DELL) {
            if(defaultLocale.getLanguage().equals(Locale.ENGLISH.getLanguage())||
                defaultLocale.getLanguage().equals("es")||
                defaultLocale.getLanguage().equals(Locale.GERMAN.getLanguage())||
                defaultLocale.getLanguage().equals(Locale.GERMANY.getLanguage())||
                defaultLocale.getLanguage().equals(Locale.FRANCE.getLanguage())||
                defaultLocale.getLanguage().equals(Locale.FRENCH.getLanguage())) return true;
        } else {
            return true;
        }
        return false;
    }

    public static void loadResource(String resName)
    {
        prop = new Properties();
        String langDir = "." + File.separator + "Languages" + File.separator;
        String localePath=Locale.getDefault().getLanguage();
        if(localePath.equals(Locale.CHINESE.getLanguage())){
            localePath += "-"+Locale.getDefault().getCountry();
        }
        localePath +=File.separator;
        if(!(new File(langDir+localePath+resName)).exists()){
            localePath="en"+File.separator;
        }
        
        try (FileInputStream in = new FileInputStream(langDir+localePath+resName))
        {
            prop.load(in);
        }
        catch (Exception ex)
        {            
        }
        
    }
	
	public static String[] getResourceMnemonic(String resourceString)
    {
		String[] ret=null;
		if (resourceString.indexOf("(")==-1||resourceString.indexOf(")")==-1) {
			ret=new String[1];
			ret[0]=resourceString;
		} else {
			ret=new String[2];
			ret[1]=resourceString.substring(resourceString.indexOf("(")+1,resourceString.indexOf(")"));
			ret[0]=resourceString.substring(0,resourceString.indexOf("("))+resourceString.substring(resourceString.indexOf("(")+1,resourceString.indexOf(")"))+
					resourceString.substring(resourceString.indexOf(")")+1);
		}
		return ret;
	}
    public static String[] getStringWithMnemonic(String resourceString){
        String[] ret=new String[2];
        ret[0]="";
        ret[1]="";
        if(resourceString==null||resourceString.length()==0){
            return ret;
        }else if(resourceString.indexOf("[")==0){
            return ret;
        } else if(resourceString.lastIndexOf("]")==resourceString.length()-1&&
                resourceString.lastIndexOf("[")==resourceString.length()-3){
            ret[1]=resourceString.substring(resourceString.length()-2,resourceString.length()-1);
            ret[0]=resourceString.substring(0,resourceString.length()-3);
            if(!Locale.getDefault().getLanguage().equalsIgnoreCase("en"))
                ret[0]=ret[0]+"("+ret[1]+")";
        }else{
            ret[0]=resourceString;
        }
        return ret;
    }
}

/*
 * Checked exception thrown when a component registered for help lacks HelpInterface.
 */
package Utils;

public class HelpException extends Exception {
   
    public HelpException(){
        super("Required to implement HelpInterface");
    }
    
    public HelpException(Throwable a_exception){
        super(a_exception);
    }
}

package GUI;

/**
 * This is the thread which polls the server's login state for the GUI.
 * It sleeps for a particular duration as defined by
 * the MainFrame and can be woken up through MainFrame.requestPoll.
 */
 
 class PollThread extends Thread {
 	
 	private final MainFrame mainFrame;
 	
	PollThread(MainFrame frame) {
		mainFrame = frame;
	}
	        
    	public void run() {
    		boolean status = true;
    		while (status) {
    			try {
    				// Checks first, then sleeps, so the first poll happens as soon as the thread
    				// starts.
    				if (MainFrame.server.pollLoggedInFramework() != 0)	{
    					// Any non-zero status means the connection was lost
    					mainFrame.connLost();
    					status = false;
    				}
    				if (mainFrame.pollThreadInterrupted) {
    				    mainFrame.pollThreadInterrupted = false;
    					// interrupted() clears a pending interrupt flag so the next sleep runs its
    					// full period unless requestPoll is called again.
    					interrupted();
    				}
    				Thread.sleep(MainFrame.POLLING_PERIOD);
    			}
    			catch(InterruptedException ex) {
    				// An interrupt ends the sleep early and the loop polls again at once; only a
    				// lost connection ends the thread.
    				System.out.println("Poll thread interrupted");
    			}
    		}
    	}
 }

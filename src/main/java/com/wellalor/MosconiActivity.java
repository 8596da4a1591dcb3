package com.wellalor;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MosconiActivity extends Activity 
{
		
	private AdView adView;
	/* Your ad unit id. Replace with your actual ad unit id. */
	protected static final String AD_UNIT_ID = " ca-app-pub-0000000000000000/0000000000";
	private ImageButton FaceButton = null;
	protected List<String> files = new ArrayList<String>();
	protected List<Integer> filesID = new ArrayList<Integer>();
	protected List<String> fileStringID = new ArrayList<String>();
	protected List<String> filesCorrect= new ArrayList<String>();
	protected List<String> filesDrawable = new ArrayList<String>();
	protected List<Integer> filesDrawableID = new ArrayList<Integer>();
	public static final String TAG = "myActivity";
	protected int duration = Toast.LENGTH_SHORT;
	protected Uri track = null;
	protected MediaPlayer mp = new MediaPlayer();
	private Button allTracksButton = null;
	protected Button stopAudioButton = null;
	protected Toast toast = null;
	
	/**
	 * This class implements the interface OnCompletionListener of classe MediaPlayer: 
	 * When a file has been completed than call the method stopAudio
	 */
	protected MediaPlayer.OnCompletionListener onCompletion = new MediaPlayer.OnCompletionListener()
    {
		public void onCompletion(MediaPlayer mp) 
		{
			// Resetting on completion lets the next click load a track without first calling
			// stopAudio.
			stopAudio();
		}    	
    };
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        // Create an ad.
        adView = findViewById(R.id.adView);
        
        FaceButton = findViewById(R.id.FaceB);
        allTracksButton = findViewById(R.id.allTracks);
        stopAudioButton = findViewById(R.id.stopaudio1);
        
        // stopAudioButton must be looked up first, because this method dereferences it.
        stopAudioButtonAction();
        
        // Initiate a generic request to load it with an ad.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        adView.loadAd(adRequest);

        
        
        // Populate all files in instance of files and filesID
        try
        {
			// This fills files, filesID and fileStringID in parallel, so index i refers to the
			// same raw resource in all three. It must run before correctNames, which builds
			// filesCorrect from files.
			this.listRaw(this.files, this.filesID, this.fileStringID);
		}
        catch (IllegalArgumentException e1) 
		{
			e1.printStackTrace();
		}
        catch (IllegalAccessException e1)
		{
			e1.printStackTrace();
		}
        
        try
        {
			this.listDrawable(this.filesDrawable, this.filesDrawableID);
		} 
        catch (IllegalArgumentException e1)
		{
			e1.printStackTrace();
		}
        catch (IllegalAccessException e1)
		{
			e1.printStackTrace();
		}
        
        // Populate name for tracks
        this.filesCorrect = this.correctNames(this.files);
        
        // files must already be filled here, because each click draws an index from its size.
        FaceButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) 
            {
            	// Math.random() * 100 gives 0 to 99, reduced modulo the track count, so with 3
            	// tracks a draw of 57 plays index 0. Tracks past index 99 can never be picked, and
            	// an empty list throws ArithmeticException.
            	int trackIndex = (int) ( Math.random() * 100 ) % files.size();
            	clickAudio(trackIndex);
            	changeImage();
            }        	
        });
        
        // Set completion listener on media player
        this.mp.setOnCompletionListener(this.onCompletion);
        this.allTracksButton.setOnClickListener(
            new View.OnClickListener() 
            {
            	public void onClick(View v)
                {
                	// Playback is stopped before the other activity opens.
                	if (mp.isPlaying())
                	  	stopAudio();
                    
                	Intent intent = new Intent(getApplicationContext(), allTracksActivity.class);
            			 startActivity(intent);            		   
                }
            }
        );
    }
    
    @Override
	 public void onResume() 
	 {
	     super.onResume();
	     if (adView != null) 
	     {
	       adView.resume();
	     }
	 }

	 @Override
	 public void onPause() 
	 {
		 super.onPause();
		 if (mp.isPlaying())
		  {
			stopAudio();
	       	mp.release();
	       	// A released player cannot be reused, so prepare a fresh one
	       	mp = new MediaPlayer();
	       	// The new player has no listener until one is set here, and without it a finished
	       	// track would not reset.
	       	mp.setOnCompletionListener(onCompletion);
		  }
		  if (adView != null) 
		  {
		     adView.pause();
		  } 		 
	 }

    /**
     * Retrieve list of all drawable files into the given lists of names and IDs
     * @throws IllegalAccessException 
     * @throws IllegalArgumentException 
     */
   public void listDrawable(List<String> ListFiles, List<Integer> ListID) throws IllegalArgumentException, IllegalAccessException 
   {
            // Use the drawable folder
            Field[] field = R.drawable.class.getFields();

            for(int count = 0; count < field.length; count++) 
            {
                ListFiles.add(field[count].getName());
                // R fields are static, so no instance is passed.
                ListID.add(field[count].getInt(null));
                // Reading back at count is only correct when ListFiles was empty before the call.
                Log.i(MosconiActivity.TAG, "" + ListFiles.get(count) );
            }
   }
    
   @Override
   public void onDestroy() 
   {
     if (adView != null) 
     {
       adView.destroy();
     }
       // onPause releases only a playing player, so the idle one is released here.
       mp.release();
       super.onDestroy();
   }
    
   /**
    * Retrieve list of all raw files into the given lists of names, IDs and hex IDs
    * @throws IllegalAccessException 
    * @throws IllegalArgumentException 
    */
   public void listRaw(List<String> ListFiles, List<Integer> ListID, List<String> ListStringID) throws IllegalArgumentException, IllegalAccessException 
   {
           // Use the raw folder
           Field[] field = R.raw.class.getFields();

           for(int count = 0; count < field.length; count++) 
           {
               ListFiles.add(field[count].getName());
               ListID.add(field[count].getInt(null));
               // For example, ID 2130968576 is stored as "0x7f040000".
               ListStringID.add("0x" + Integer.toHexString(ListID.get(count)));
               // Reading back at count is only correct when the lists were empty before the call.
               Log.i(MosconiActivity.TAG, "" + ListFiles.get(count) );
           }
   }
    
    /**
     * This method implements the action of pushing a button on the screen:
     * the selected raw track is loaded into a Uri object
     * and played with a MediaPlayer
     * @param 	file index of the track to play
     */
    public void clickAudio(int file)
    {
    	  	toast = Toast.makeText(getApplicationContext(), "", duration);
    	  	toast.setText(filesCorrect.get(file));
    	  	toast.show();
   	        Context context = getApplicationContext();
   	        
   		    Resources res = context.getResources();
   		    track = Uri.parse(
   		        ContentResolver.SCHEME_ANDROID_RESOURCE + 
   		        "://" + 
   		        res.getResourcePackageName(filesID.get(file))
   		        + '/' +
   		        res.getResourceTypeName(filesID.get(file))
   		        + '/' +
   		        res.getResourceEntryName(filesID.get(file)) 
   		        );
   		
   		  // The player must be reset to idle before setDataSource can load a new track.
   		  if (mp.isPlaying())
		  		stopAudio();
   		  
   		  try 
   		  {
			mp.setDataSource(context, track);
		  } 
   		  catch (IllegalArgumentException e) 
		  {
			e.printStackTrace();
			mp.reset();
			return;
		  } 
   		  catch (SecurityException e) 
		  {
			e.printStackTrace();
			mp.reset();
			return;
		  } 
   		  catch (IllegalStateException e) 
		  {
			e.printStackTrace();
			mp.reset();
			return;
		  } 
   		  catch (IOException e) 
		  {
			e.printStackTrace();
			mp.reset();
			return;
		  }
   		  try 
   		  {
			mp.prepare();
			// Only a prepared player starts; a failed load resets it so the next click can load.
			mp.start(); 
		  } 
   		  catch (IllegalStateException e) 
		  {
			e.printStackTrace();
			mp.reset();
		  } 
   		  catch (IOException e)
		  {
			e.printStackTrace();
			mp.reset();
		  }
   		  
      }
    
    /**
     * Correct the name of tracks according to the format used: 
     * replace '_' character with space character ' ' 
     */
    public List<String> correctNames(List<String> filesName)
    {
    	List<String> fileCorr = new ArrayList<String>();
    	
    	// Names keep their index, so filesCorrect.get(i) labels filesID.get(i); "a_b" becomes "a
    	// b".
    	for(int i = 0; i < filesName.size(); i++)
    		fileCorr.add(i, filesName.get(i).replace('_', ' '));
    	
    	return fileCorr;
    }
    
    /**
     * Stop and reset player
     */
    public void stopAudio()
    {
    	// reset returns the player to the idle state, so the next clickAudio can call
    	// setDataSource on it.
    	mp.pause();
		mp.stop();
		mp.reset();
    }

    /**
     * Set the listener on "stopAudio" button 
     * If the button is pressed then call the method stopAudio
     */
    public void stopAudioButtonAction()
    {
    	stopAudioButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) 
            {
        		if(mp.isPlaying())
        			stopAudio();
            }   
        }); 
    }
    
    /**
     *   Change image in the interface to a randomly chosen drawable resource.
    */
    protected void changeImage()
    {
		// The draw is 0 to 999 modulo the drawable count, so drawables past index 999 are never
		// chosen, and an empty list throws ArithmeticException.
		int random = (int)(Math.random() * 1000) % this.filesDrawableID.size();
		Bitmap bm = BitmapFactory.decodeResource(getResources(), 
				 this.filesDrawableID.get(random));
		Log.i(MosconiActivity.TAG, "nome immagine estratta : " + filesDrawable.get(random) 
				+ "ID estratto " + String.valueOf(filesDrawableID.get(random)));
		this.FaceButton.setImageBitmap(bm);
    }
}

/*
 * Plays a named sound clip as a policy action and describes the action's single "File" parameter.
 * getDefinition builds the field group once and caches it; its UI hints embed a combo box filled
 * by getSoundNames, which lists the server's Sounds directory. playSound reads the file name from
 * a definition group, looks it up first as a classpath resource under the sounds URL prefix and
 * then as a file in that directory. It then starts the clip on a new thread, stopping the clip
 * that was started before. main lists the directory and plays one clip by hand.
 */
package com.braderex.server.sanavigatoraction;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.datatype.DataType;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.event.FieldDefinition;
import com.braderex.common.event.FieldDefinitionGroup;
import com.braderex.common.exception.IllegalParameterException;
import com.braderex.common.util.FileUtil;
import com.braderex.server.BradeRexServerConstants;

import java.applet.Applet;
import java.applet.AudioClip;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class SoundAction {

  /**
   * Tag used for this class's informational and critical log lines.
   */
  private static final DebugTag _TAG = DebugTag.createDebugTag("server.sanavigatoraction",  (DebugTag) null);
  
  /**
   * Built on the first getDefinition call; because the UI hints are generated then, later files
   * added to the Sounds directory do not appear in the cached list.
   */
  private static FieldDefinitionGroup _definition = null;
  
  public static final String FIELD_DEFINITION_NAME = "Sound";
  public static final String SOUND_FIELD_NAME = "File";
  
  /**
   * Server directory followed by the platform separator, relative to the process's working
   * directory; the Sounds folder name is appended to it.
   */
  public static final String RESOURCE_RELATIVE_PATH = new StringBuffer().
    append(BradeRexServerConstants.SERVER_DIRECTORY).
    append(BradeRexCommonConstants.SEP).
    toString();
    
  public static final String SOUND_RESOURCE_RELATIVE_PATH = "Sounds";
  /**
   * With a server directory named D this yields "/D/Sounds"; the leading slash makes
   * Class.getResource resolve from the classpath root rather than from this class's package.
   */
  public static final String SOUND_RESOURCE_URL_PREFIX = new StringBuffer().
    append("/").
    append(BradeRexServerConstants.SERVER_DIRECTORY).
    append("/").
    append(SOUND_RESOURCE_RELATIVE_PATH).
    toString();
  
  //last clip played; stopped before a new one starts
  private static AudioClip _audioClip = null;
  
  //cached SoundAction class, used to look up sound resources
  static Class _soundActionClass;  

  /** Private constructor; not instantiated.
   */
  private SoundAction() {
  }

  /** Returns the sound action field definition.   
   */
  static FieldDefinitionGroup getDefinition() {
    // Only the first call builds the group; every later call returns the same cached object.
    if (_definition == null) {
      Collection params = new ArrayList();
      // If the field cannot be created, the group is still built, with an empty parameter list.
      try {
        params.add(new FieldDefinition(SOUND_FIELD_NAME, "The name of the sound file", DataType.STRING, null));
      }
      catch (Exception e) {
        Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failed to create Sound FieldDefinition");
      }
      
      _definition = new FieldDefinitionGroup(
         FIELD_DEFINITION_NAME,
         "Plays a sound clip",
         params,
         _getUIHints());
    }

    return _definition;
  }

  /** Carries out SoundAction update.
   */
  public static void playSound(final FieldDefinitionGroup fieldDefinitions)
  throws IllegalParameterException {
    // The name is read from the "File" field of the "Sound" group and cast to String.
    final String soundName = (String) ActionUtil.getValue("SoundAction", fieldDefinitions, FIELD_DEFINITION_NAME, SOUND_FIELD_NAME, DataType.STRING);
    // For a name "beep.wav" this is the sounds URL prefix followed by "/beep.wav".
    final String resourceName = SOUND_RESOURCE_URL_PREFIX + "/" + soundName;
    
    // The class is looked up by name only once and then kept in the static field.
    if (_soundActionClass == null) {
      _soundActionClass = loadClass("com.braderex.server.sanavigatoraction.SoundAction");
    }
    // The classpath resource takes priority; the file system is tried only when it yields null.
    URL url = _soundActionClass.getResource(resourceName);
    // Else the clip is taken from the folder that getSoundNames lists.
    File soundFile = new File(RESOURCE_RELATIVE_PATH + SOUND_RESOURCE_RELATIVE_PATH, soundName);
    try {
      // The file is used only if it exists and is a regular file; a MalformedURLException is
      // swallowed and leaves the URL null.
      if (url == null && soundFile.isFile()) url = soundFile.toURI().toURL();
    } catch (MalformedURLException e) {
    }
    // A name that matches neither yields null, and the sound is skipped with a log line rather
    // than an error.
    final URL soundURL = url;

    // Playback is started only when one of the two lookups found the clip.
    if (soundURL != null) {    
      //plays the clip on its own thread
      Thread thread = new Thread(
        new Runnable() {
          public void run() {
            Debug.println("Attempting to play sound at url: " + soundURL);
            
            // Each new playback first stops the clip held from the previous call, so clips are not
            // played over each other.
            if (_audioClip != null) {
              _audioClip.stop();  //stop it if it's already playing
            }
                
            _audioClip = Applet.newAudioClip(soundURL);
            _audioClip.play();
          }
        }  
      );
      // playSound returns as soon as the thread starts, without waiting for the clip to finish.
      thread.start();
    }
    else {
      Debug.println("Got null url for sound " + soundName + " with prefix: " + resourceName + ", not playing sound");
    }
  }
  
  /** Provides list of sounds for SoundAction defn
   */
  public static String[] getSoundNames() {
  
    // Stays null only until the try block assigns it or the catch falls back to an empty array.
    String[] soundNames = null;
    try {
      List names = new ArrayList();
      File soundDir = new File(RESOURCE_RELATIVE_PATH + SOUND_RESOURCE_RELATIVE_PATH);
      // listFiles returns null when the directory is missing, so the loop's length check throws
      // and the catch returns an empty array.
      File[] soundFiles = soundDir.listFiles();      
      for (int i = 0; i < soundFiles.length; i++) {
        // Every entry is listed, subdirectories included, using the name
        // FileUtil.baseNameWithExtension derives from the absolute path.
        names.add(FileUtil.baseNameWithExtension(soundFiles[i].getAbsolutePath()));
      }
  
      // The list is copied into a String array of the same order for the UI hint builder.
      int len = names.size();
      soundNames = new String[len];
      for (int i = 0; i < len; i++) {
        soundNames[i] = names.get(i).toString();
      }
    
      Debug.println(Debug.INFORMATIONAL, _TAG, "Looking in directory " + soundDir.getAbsolutePath() + " found " + len + " sounds");
    }
    catch (Exception ex) {
      // Any failure while listing gives an empty array, so the combo box shows no items rather
      // than failing the definition.
      soundNames = new String[0];
    }
    
    return soundNames;
  }
  
  /** Returns UI hint String
   */
  private static String _getUIHints() {
    // Builds the markup for a three-column property table whose single editable row is a combo box
    // of sound file names.
    StringBuffer sb = new StringBuffer();
    sb.append("<!--");
    sb.append(" SoundParam");
    sb.append(" Copyright (c) 2002, Example Vendor Corp. All Rights Reserved.");
    sb.append("-->");
    sb.append("");
    sb.append("<xul>");
    sb.append("\t<view id=\"policy.soundParam.view\" class=\"com.braderex.newclient.view.policyengine.PolicyParameterView\" >");
    sb.append("\t\t<controller class=\"com.braderex.newclient.controller.policyengine.PolicyParameterController\" id=\"policy.soundParam.controller\"></controller>");
    sb.append("\t\t<gridbagtable background=\"TableHeader.background\">");
    sb.append("\t\t\t<column editable=\"false\" preferredwidth=\"70\">");
    sb.append("\t\t\t\t<header value=\"Property\"></header>");
    sb.append("\t\t\t</column>");
    sb.append("\t\t\t<column editable=\"true\" preferredwidth=\"200\">");
    sb.append("\t\t\t\t<header value=\"Value\"></header>");
    sb.append("\t\t\t</column>");
    sb.append("\t\t\t<column editable=\"false\" preferredwidth=\"241\">");
    sb.append("\t\t\t\t<header value=\"Description\"></header>");
    sb.append("\t\t\t</column>");
    sb.append("\t\t\t<row>");
    sb.append("\t\t\t\t<cell labelfor = \"file\" value=\"File\" id=\"properties.id\" ></cell>");
    sb.append("\t\t\t\t<cell class=\"JComboBox\" id=\"file\" >");
    // The items come from the directory scan, wrapped in data/item elements by UIHintsUtil.
    sb.append(UIHintsUtil.getXMLString(getSoundNames()));
    sb.append("</cell>");
    sb.append("\t\t\t\t<cell class=\"JTextArea\" editable=\"false\" value=\"A .wav or .au sound file.\" ></cell>");
    sb.append("\t\t\t</row>");
    sb.append("\t\t\t<row spanrows=\"8\">");
    // The instructions are one read-only text cell spanning all three columns, with line breaks
    // and path characters written as character references.
    sb.append("                             <cell spancolumns=\"3\" class=\"JTextArea\" editable=\"false\" value=\"&#10;Instructions:&#10;&#10;1. Select a sound from the File list.  &#40;Add new .wav and .au files to &#92;&#92;BradeRex3.0&#92;Server&#92;Sounds.&#41;&#10;2. Click Add.&#10;3. Repeat steps 1 and 2, or select other actions from the Actions list at the left.&#10;4. Click OK when the policy is finished.&#10;\"></cell>");
    sb.append("\t\t\t\t<cell spanrows=\"1\"/>");
		sb.append("\t\t\t\t<cell spanrows=\"1\"/>");
		sb.append("\t\t\t</row>");
		sb.append("\t\t</gridbagtable>");
		sb.append("\t</view>");
		sb.append("</xul>");
    
    return sb.toString();
  }

  /** Main method used to test the <code>SoundAction</code>.
   *  @param args the arguments.
   */
  public static void main(String[] args) {
    // Starts debug output before anything is logged.
    Debug.quickStart();
    Debug.println(Debug.INFORMATIONAL, _TAG, Debug.getSystemIdentifier());

    // Uses the same directory path as getSoundNames and playSound, so the listing shows what the
    // lookup will find.
    File soundDir = new File(RESOURCE_RELATIVE_PATH + SOUND_RESOURCE_RELATIVE_PATH);
    Debug.println(Debug.INFORMATIONAL, _TAG, "sound dir: " + soundDir.getAbsolutePath());
    File[] soundFiles = soundDir.listFiles();      
    for (int i = 0; i < soundFiles.length; i++) {
      Debug.println(Debug.INFORMATIONAL, _TAG, "sound file " + i + ": " + soundFiles[i].getName());
      Debug.println(Debug.INFORMATIONAL, _TAG, "sound name " + i + ": " + FileUtil.baseName(soundFiles[i].getAbsolutePath()));
    }
    
    // Default clip name, replaced by the first command-line argument when one is given.
    String soundName = "whatsgoingon.wav";
    if (args.length > 0) {
      soundName = args[0];
    }
    System.out.println("Attempting to play sound " + soundName);
    
    Collection fieldDefs = new ArrayList();

    try {
      // The field holds the sound name under the "File" name, matching what playSound reads.
      fieldDefs.add(new FieldDefinition(SOUND_FIELD_NAME, "flank", DataType.STRING, soundName));//fake value
    }
    catch (Exception e) {
      Debug.printStackTrace(Debug.CRITICAL, "Failed to play sound " + soundName, e);
    }
    // Named "Sound" so the lookup in playSound finds the group.
    FieldDefinitionGroup fdg = new FieldDefinitionGroup(FIELD_DEFINITION_NAME, "blank", fieldDefs);
    
    try {
      // Any exception from playSound, including IllegalParameterException, is logged as critical
      // instead of ending main.
      SoundAction.playSound(fdg);
    }
    catch (Exception ex) {
      Debug.printStackTrace(Debug.CRITICAL, ex);
    }
  }//main()
  
  //loads a class by name, rethrowing a missing class as NoClassDefFoundError
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}

package utils;

import java.applet.Applet;
import java.applet.AudioClip;
import java.net.URL;

/** Classe para o áudio do programa. */
public class PlaySound extends Thread {

	/**
	 * Looked up from the classpath root, since the name gets a leading "/".
	 */
	private URL url;
	/** Método construtor do áudio. */
	public PlaySound(String sound)
	{
		//carregando o arquivo de áudio
		url = this.getClass().getResource("/" + sound);
	}
	/** Método de tratamento do áudio. */
	public  void run()
	{
		AudioClip onceClip = Applet.newAudioClip(url);
		// Plays the clip once, without looping.
		onceClip.play();
	}
}

package utils;

import java.applet.Applet;
import java.applet.AudioClip;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import javax.swing.JApplet;

/** Lista dos sons do applet, carregados a partir do code base. */
public class AppletSoundList {

	/**
	 * The loaders by the relative URL they were started with.
	 */
	private HashMap<String, SoundLoader> loaders = new HashMap<String, SoundLoader>();
	private URL codeBase;
	/** Método construtor da lista de sons. */
	public AppletSoundList(JApplet applet, URL codeBase)
	{
		this.codeBase = codeBase;
	}
	/** Começa a carregar o som, sem esperar pelo fim do carregamento. */
	public void startLoading(String relativeURL)
	{
		SoundLoader loader = new SoundLoader(relativeURL);
		loaders.put(relativeURL, loader);
		loader.start();
	}
	/** Devolve o som, esperando pelo fim do carregamento se ainda estiver a decorrer. */
	public AudioClip getClip(String relativeURL)
	{
		SoundLoader loader = loaders.get(relativeURL);
		try
		{
			loader.join();
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		return loader.clip;
	}

	/** Carrega um som do code base. */
	private class SoundLoader extends Thread {

		private String relativeURL;
		private AudioClip clip;

		SoundLoader(String relativeURL)
		{
			this.relativeURL = relativeURL;
		}
		public void run()
		{
			try
			{
				clip = Applet.newAudioClip(new URL(codeBase, relativeURL));
			}
			catch (MalformedURLException e)
			{
				e.printStackTrace();
			}
		}
	}
}

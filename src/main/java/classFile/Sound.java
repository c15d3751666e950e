/*
 * Plays looping background music and one-shot effects from wav files under sound/bgm and sound/se,
 * each gated by its own on/off switch. Only one music clip is held at a time. bgmPlay records the
 * requested name even while music is off, so switching BGM back on through offOnSet resumes that
 * track. A device or file that fails to load yields null and the request is dropped without error.
 */
package classFile;

import java.io.File;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;

/*
 * BGM・SE再生
 * sound/bgm/<name>.wav をループ、sound/se/<name>.wav を一回再生する
 * 音声デバイスやファイルが無い場合は何もしない
 */
public class Sound{
	private boolean	Bgm, Se;			// 再生可否
	private Clip	BgmClip;			// 再生中のBGM
	private String	BgmName = "";		// 現在のBGM名

	// コンストラクタ
	Sound(boolean bgm, boolean se){
		Bgm	= bgm;
		Se	= se;
	}

	// 再生可否確認：bgm|se
	public boolean soundCheck(String kind){
		if(kind.equals("bgm"))	return Bgm;
		return Se;
	}

	// 再生可否切り替え：BGMは停止・再開
	public void offOnSet(String kind, boolean on){
		if(kind.equals("bgm")){
			Bgm = on;
			if(on)	bgmPlay(BgmName);
			else	bgmStop();
		}
		else	Se = on;
	}

	// SE再生
	public void sePlay(String name){
		if(Se == false)	return;
		Clip clip = play("sound/se/" + name + ".wav");
		if(clip == null)	return;
		// The clip closes itself when playback stops, releasing the line without the caller
		// keeping a reference.
		clip.addLineListener(e -> { if(e.getType() == LineEvent.Type.STOP)	clip.close(); });
		clip.start();
	}

	// BGM再生：同じBGMが鳴っていればそのまま
	public void bgmPlay(String name){
		// Returns early only when the same name is already playing; an empty name just stops the
		// music.
		if(name.equals(BgmName) && BgmClip != null)	return;
		bgmStop();
		BgmName = name;
		if(Bgm == false || name.equals(""))	return;
		BgmClip = play("sound/bgm/" + name + ".wav");
		if(BgmClip != null)	BgmClip.loop(Clip.LOOP_CONTINUOUSLY);
	}

	// BGM停止
	private void bgmStop(){
		if(BgmClip != null)	BgmClip.close();
		BgmClip = null;
	}

	// wav読み込み：失敗時null
	private Clip play(String path){
		try{
			Clip clip = AudioSystem.getClip();
			clip.open(AudioSystem.getAudioInputStream(new File(path)));
			return clip;
		}
		catch(Exception e){
			return null;	// デバイスかファイルが無い
		}
	}
}

package com.yt.a.service;

/**
 * The player service's interface: PlayerScreenActivity, MyTabActivity and the list adapters drive
 * MusicService through it.
 */
interface MyMusicServiceInterface {
	void addSurfaceHolder();
	void removeSurfaceHolder();
	boolean isPlaying();
	void updatePlayerList();
	void playSong(int index);
	int getTotalDuration();
	void seekToPosition(int position);
	int getCurrentPlayIndex();
	boolean isShuffleOn();
	void toggleShuffle();
	boolean isRepeatOn();
	void toggleRepeatOn();
	boolean isHDPlayOn();
	void toggleHDPlay();
}

package com.beltetix.math.activity.dictation.media

class MediaPlayManagerHolder {

    companion object {
        private fun installManager(manager: AudioPlayer?) {
            AudioPlayer.serInstance(manager)
        }

        private fun obtainManager(): AudioPlayer? {
            return AudioPlayer.getInstance()
        }

        val playManager: AudioPlayer
            get() {
                // 懒加载：首次访问时创建并保存单例
                if (obtainManager() == null) {
                    installManager(AudioPlayer())
                }
                // Returns whatever instance is stored after installing, not necessarily the one
                // just built; the cast throws if none is stored.
                return obtainManager() as AudioPlayer
            }
    }
}

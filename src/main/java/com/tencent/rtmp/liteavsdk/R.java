package com.tencent.rtmp.liteavsdk;

public final class R {

	private R() {
	}

	public static final class id {

		private id() {
		}

		public static final int fill = 2131362968;

		public static final int none = 2131364349;
	}

	public static final class string {

		private string() {
		}

		public static final int N_A = 2131951632;

		public static final int TrackType_audio = 2131951643;

		public static final int TrackType_metadata = 2131951644;

		public static final int TrackType_subtitle = 2131951645;

		public static final int TrackType_timedtext = 2131951646;

		public static final int TrackType_unknown = 2131951647;

		public static final int TrackType_video = 2131951648;

		public static final int VideoView_ar_16_9_fit_parent = 2131951649;

		public static final int VideoView_ar_4_3_fit_parent = 2131951650;

		public static final int VideoView_ar_aspect_fill_parent = 2131951651;

		public static final int VideoView_ar_aspect_fit_parent = 2131951652;

		public static final int VideoView_ar_aspect_wrap_content = 2131951653;

		public static final int VideoView_ar_match_parent = 2131951654;

		public static final int VideoView_error_button = 2131951655;

		public static final int VideoView_error_text_invalid_progressive_playback = 2131951656;

		public static final int VideoView_error_text_unknown = 2131951657;

		public static final int VideoView_player_AndroidMediaPlayer = 2131951658;

		public static final int VideoView_player_IjkExoMediaPlayer = 2131951659;

		public static final int VideoView_player_IjkMediaPlayer = 2131951660;

		public static final int VideoView_player_none = 2131951661;

		public static final int VideoView_render_none = 2131951662;

		public static final int VideoView_render_surface_view = 2131951663;

		public static final int VideoView_render_texture_view = 2131951664;

		public static final int a_cache = 2131951688;

		public static final int app_name = 2131951794;

		public static final int bit_rate = 2131952054;

		public static final int close = 2131952143;

		public static final int exit = 2131952339;

		public static final int fps = 2131952402;

		public static final int ijkplayer_dummy = 2131952523;

		public static final int load_cost = 2131952739;

		public static final int media_information = 2131952785;

		public static final int mi__selected_audio_track = 2131952813;

		public static final int mi__selected_subtitle_track = 2131952814;

		public static final int mi__selected_video_track = 2131952815;

		public static final int mi_bit_rate = 2131952816;

		public static final int mi_channels = 2131952817;

		public static final int mi_codec = 2131952818;

		public static final int mi_frame_rate = 2131952819;

		public static final int mi_language = 2131952820;

		public static final int mi_length = 2131952821;

		public static final int mi_media = 2131952822;

		public static final int mi_pixel_format = 2131952823;

		public static final int mi_player = 2131952824;

		public static final int mi_profile_level = 2131952825;

		public static final int mi_resolution = 2131952826;

		public static final int mi_sample_rate = 2131952827;

		public static final int mi_stream_fmt1 = 2131952828;

		public static final int mi_type = 2131952829;

		public static final int recent = 2131953360;

		public static final int sample = 2131953422;

		public static final int seek_cost = 2131953458;

		public static final int seek_load_cost = 2131953460;

		public static final int settings = 2131953479;

		public static final int show_info = 2131953509;

		public static final int tcp_speed = 2131953591;

		public static final int toggle_player = 2131953657;

		public static final int toggle_ratio = 2131953658;

		public static final int toggle_render = 2131953659;

		public static final int tracks = 2131953663;

		public static final int v_cache = 2131954084;

		public static final int vdec = 2131954091;
	}
}

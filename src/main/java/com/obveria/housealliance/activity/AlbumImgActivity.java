package com.obveria.housealliance.activity;

/**
 * 发布/修改房源图片用的相册，与AlbumActivity相同：传入"dataList"，以RESULT_OK返回选中的路径"dataList"。
 */
public class AlbumImgActivity extends AlbumActivity {
}

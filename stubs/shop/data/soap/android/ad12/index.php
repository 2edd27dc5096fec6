[
{"image_src":"http://shop.example/file/banner/1.png","image_url":"http://shop.example/mall/show/101/","title":"冬季感冒专区"},
{"image_src":"http://shop.example/file/banner/2.png","image_url":"http://shop.example/mall/show/102/","title":"维生素满减"},
{"image_src":"http://shop.example/file/banner/3.png","image_url":"http://shop.example/mall/show/103/","title":"家庭常备药箱"}
]

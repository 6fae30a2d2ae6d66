import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 游戏精灵：图片由若干等宽的帧横向排成一条
 */
public class GameSprite {
	public Image image;
	public int posX, posY;
	public int speedX, speedY;
	public int code;
	/** The frame that is drawn. */
	public int mode;
	public boolean visible = true;
	/** Collision boxes {x, y, width, height}; bounds[0] covers one whole frame. */
	public int[][] bounds;

	public GameSprite (Image image, int frames) {
		this.image = image;
		bounds = new int[][] { { 0, 0, image.getWidth() / frames, image.getHeight() } };
	}

	public void draw (Graphics g) {
		if (visible) {
			int clipX = g.getClipX();
			int clipY = g.getClipY();
			int clipWidth = g.getClipWidth();
			int clipHeight = g.getClipHeight();
			g.clipRect(posX, posY, bounds[0][2], bounds[0][3]);
			g.drawImage(image, posX - mode * bounds[0][2], posY, Graphics.TOP | Graphics.LEFT);
			g.setClip(clipX, clipY, clipWidth, clipHeight);
		}
	}

	public void update () {
		posX += speedX;
		posY += speedY;
	}

	public boolean touches (GameSprite other) {
		return touches(other, 0);
	}

	/**
	 * Whether box number box of this sprite overlaps the other sprite's frame; a hidden sprite
	 * touches nothing.
	 */
	public boolean touches (GameSprite other, int box) {
		if (!visible || !other.visible) {
			return false;
		}
		int[] mine = bounds[box];
		int[] theirs = other.bounds[0];
		return posX + mine[0] < other.posX + theirs[0] + theirs[2]
				&& other.posX + theirs[0] < posX + mine[0] + mine[2]
				&& posY + mine[1] < other.posY + theirs[1] + theirs[3]
				&& other.posY + theirs[1] < posY + mine[1] + mine[3];
	}
}

/*
 * Keeps a tree of Node objects in which each composite owns an ordered child list and passes
 * render and updateAll calls down through it; addChild keeps each node in only one parent's list.
 */
package unnamed;

import java.util.ArrayList;

public class CompositeNode extends Node  {

	public ArrayList<Node> children;

	public CompositeNode() {
		super();
		children = new ArrayList<>();
	}

	public void addChild(Node node) {
		// The node is appended before it is removed from its old parent. If that parent is this
		// node, the first occurrence is removed, so a child at index 0 of [a, b] ends up as [b,
		// a].
		children.add(node);
		if (node.getParent() != null) {
			((CompositeNode) node.getParent()).children.remove(node);
		}
		node.setParent(this);
	}

	public ArrayList<Node> getChildren() {
		return children;
	}

	public void updateAll() {
		if (children == null)
			return;
		for (int i = 0, imax = children.size(); i < imax; i++) {
			Node child = children.get(i);
			if (child instanceof CompositeNode) {
				((CompositeNode) child).updateAll();
			}
		}
	}

	@Override
	public void release() {
		children.clear();
		super.release();
	}

	public void removeChild(Node child) {
		children.remove(child);
		// Only this single removal releases the child; removeAllChildren and release just empty
		// the list.
		child.release();
	}

	public void removeAllChildren() {
		children.clear();
	}
	
	@Override
	public void render(RenderContext canvas) {
		super.render(canvas);
		// Children render after the node itself, in list order.
		for (int i = 0, imax = children.size(); i < imax; i++) {
			Node child = children.get(i);
			child.render(canvas);
		}
	}


	public CompositeNode(int layer, int type) {
		super(layer, type);
		children = new ArrayList<>();
	}




}
